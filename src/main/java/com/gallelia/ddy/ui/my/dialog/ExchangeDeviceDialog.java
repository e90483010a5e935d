/*
 * Lists the orders a card can be exchanged into and sends the chosen one together with the code.
 * initData picks the source: a card with a service code asks the presenter for that service's
 * orders, and any other card asks for orders matching its card type. Both answers end in show,
 * which fills the adapter and switches the empty text. Month-card orders are converted into the
 * row type the service list uses, so one adapter serves both. The presenter lives from initData
 * until dismiss, which also releases it.
 */
package com.gallelia.ddy.ui.my.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;
import com.gallelia.ddy.ui.my.adapter.ExchangeServiceAdapter;
import com.gallelia.ddy.ui.my.bean.response.ExchangeCardResponeInfo;
import com.gallelia.ddy.ui.my.bean.response.ServicesOrderListRespone;
import com.gallelia.ddy.ui.my.contract.ExchangeDeviceContract;
import com.gallelia.ddy.ui.my.presenter.ExchangeDevicePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换云机：兑换码是月卡（或扩展服务）时，列出可兑换的云手机（月卡订单或该服务的订单），选一台兑换进去。
 */
public class ExchangeDeviceDialog extends CommonDialog implements ExchangeDeviceContract.IView {
    private final Context mContext;
    private final String mCode;
    private final ExchangeCardResponeInfo mCard;
    private ExchangeDevicePresenter mPresenter;
    private ExchangeServiceAdapter mAdapter;
    private TextView mTxtEmpty;

    /**
     * 月卡或扩展服务卡要兑换到一台云手机里：卡类型既不是优惠券(1)也不是体验卡(3)，或带有服务编码。
     */
    public static boolean isForDevice(ExchangeCardResponeInfo card) {
        // Examples: a null card gives false. Type 1 or 3 with an empty service code gives false.
        // Type 2 with an empty code gives true. Any non-empty service code gives true whatever the
        // type.
        return card != null && (!TextUtils.isEmpty(card.ServiceCode) || (card.CardType != 1 && card.CardType != 3));
    }

    public static ExchangeDeviceDialog showDialog(Context context, String code, ExchangeCardResponeInfo card) {
        ExchangeDeviceDialog dialog = new ExchangeDeviceDialog(context, code, card);
        dialog.show();
        return dialog;
    }

    /**
     * Private constructor, so callers go through showDialog, which also shows the dialog at once.
     */
    private ExchangeDeviceDialog(Context context, String code, ExchangeCardResponeInfo card) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        mCode = code;
        mCard = card;
        // Touching outside does not close the dialog; only cancel, a successful exchange or an
        // explicit dismiss do.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_exchange_device);
        mTxtEmpty = (TextView) findViewById(R.id.dialog_exchange_device_txt_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dialog_exchange_device_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ExchangeServiceAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void initData() {
        mPresenter = new ExchangeDevicePresenter(this);
        // mCard is read without a null check, so showDialog must get a non-null card even though
        // isForDevice accepts null.
        if (!TextUtils.isEmpty(mCard.ServiceCode)) {
            mPresenter.getServiceOrders(mCard.ServiceCode);
        } else {
            mPresenter.getMonthOrderList(mCard.CardType);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.dialog_exchange_device_txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_exchange_device_txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the adapter reports no selection, nothing is sent and only the toast
                // appears.
                ServicesOrderListRespone.ExtendServiceOrdersBean order = mAdapter.getSelectedItem();
                if (order == null) {
                    ToastUtils.showLong("没有可兑换的云手机");
                    return;
                }
                // Rows from either source are exchanged through exchangeMonthCard, using the row's
                // order id and the code given to showDialog.
                mPresenter.exchangeMonthCard(order.OrderId, mCode);
            }
        });
    }

    @Override
    public void setListData(List<OrderInfoRespone> monthOrderList) {
        List<ServicesOrderListRespone.ExtendServiceOrdersBean> rows = new ArrayList<>();
        if (monthOrderList != null) {
            for (OrderInfoRespone info : monthOrderList) {
                ServicesOrderListRespone.ExtendServiceOrdersBean row = new ServicesOrderListRespone.ExtendServiceOrdersBean();
                row.OrderId = info.OrderId;
                // Missing parts get defaults. For example, a null prefix with suffix "A" becomes
                // "V-" and "A", and a null suffix becomes an empty string.
                row.OrderIdPrefix = info.OrderIdPrefix == null ? "V-" : info.OrderIdPrefix;
                row.OrderIdSuffix = info.OrderIdSuffix == null ? "" : info.OrderIdSuffix;
                // The row's card type comes from the order's month-card type, not from the card
                // being exchanged.
                row.CardType = info.MonthCardType;
                rows.add(row);
            }
        }
        // A null order list turns into an empty row list, so the empty text shows.
        show(rows);
    }

    @Override
    public void setServiceOrders(ServicesOrderListRespone result) {
        // A null result passes null on, which show treats as an empty list.
        show(result == null ? null : result.ExtendServiceOrders);
    }

    private void show(List<ServicesOrderListRespone.ExtendServiceOrdersBean> rows) {
        mAdapter.setNewData(rows);
        // show relies on mAdapter and mTxtEmpty from initView. The empty text is visible for a
        // null or empty list and hidden otherwise.
        mTxtEmpty.setVisibility(rows == null || rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void success(String message) {
        // Only non-empty text is toasted, and the dialog closes either way.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message);
        }
        dismiss();
    }

    @Override
    public void failed(String failedMsg) {
        // The dialog stays open on failure, so the user can pick another order and try again.
        if (!TextUtils.isEmpty(failedMsg)) {
            ToastUtils.showLong(failedMsg);
        }
    }

    @Override
    public Context getMyContext() {
        return mContext;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before initData has created the presenter.
        if (mPresenter != null) {
            mPresenter.destory();
        }
    }
}
