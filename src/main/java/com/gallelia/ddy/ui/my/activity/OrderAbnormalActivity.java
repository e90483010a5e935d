/*
 * Lets the user turn abnormal-order notifications on or off, both for the whole account and for
 * each order in a list. The presenter loads the orders into setListData, and a separate user-info
 * request reports back through an EventBus event that sets the account-wide switch. Every toggle
 * goes to the presenter's setMsgRemind as a list of order-id/flag pairs. Each toggle also updates
 * the AbnormalRemind flag on the shared dataList entries, and updateAllCheck then recomputes the
 * select-all box from those flags.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.my.adapter.OrderAbnormalAdapter;
import com.gallelia.ddy.ui.my.bean.request.RemindRequestInfo;
import com.gallelia.ddy.ui.my.contract.OrderAbnormalContract;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.presenter.OrderAbnormalPresenter;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常通知
 */
public class OrderAbnormalActivity extends BaseActivity implements View.OnClickListener, OrderAbnormalContract.IView {

    private ImageView ivBack;
    private CheckBox msgSwitch;
    private RecyclerView recyclerView;
    private LinearLayout checkAllContainer;
    private CheckBox checkAllBox;
    private TextView weChatAccount;
    /**
     * Backing list handed to the adapter. It is changed in place by setListData and by the click
     * handlers, so the rows and the AbnormalRemind flags stay in step.
     */
    private List<OrderInfoRespone> dataList = new ArrayList<>();
    private OrderAbnormalAdapter mOrderAbnormalAdapter;
    private OrderAbnormalPresenter mOrderAbnormalPresenter;

    /**
     * 跳转
     *
     * @param context
     */
    public static void toAbnormalActivity(Context context) {
        Intent intent = new Intent(context, OrderAbnormalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_abnormal);
        // Registered here and unregistered in onDestroy, so user-info events reach
        // onEventMainThread only while the activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) this.findViewById(R.id.backBtn);
        msgSwitch = (CheckBox) this.findViewById(R.id.msgSwitch);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        checkAllContainer = (LinearLayout) this.findViewById(R.id.checkAllContainer);
        checkAllBox = (CheckBox) this.findViewById(R.id.checkAllBox);
        weChatAccount = (TextView) this.findViewById(R.id.weChatAccount);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mOrderAbnormalAdapter = new OrderAbnormalAdapter(dataList);
        // The adapter shows this view when dataList has no rows. Its button leads to toBuyPhone.
        View view= LayoutInflater.from(this).inflate(R.layout.empty_view_order_abnormal,null);
        view.findViewById(R.id.toBuyPhone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuyPhone();
            }
        });
        mOrderAbnormalAdapter.setEmptyView(view);
        recyclerView.setAdapter(mOrderAbnormalAdapter);
    }

    @Override
    public void initData() {
        mOrderAbnormalPresenter = new OrderAbnormalPresenter(this);
        // The order list comes back through setListData.
        mOrderAbnormalPresenter.requestData();

        //请求用户信息以刷新开关状态
        LoginActivityModel activityModel = new LoginActivityModel(this);
        // The reply arrives as MyEvent.GetUserInfoSuccessEvent, which onEventMainThread uses to
        // set msgSwitch.
        activityModel.requestUserInfoToSer(LoginManager.getInstance().getUCID());
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the UI thread. A null userInfo, or
     * any AbnormalRemind value other than 1, leaves the switch unchecked.
     */
    public void onEventMainThread(MyEvent.GetUserInfoSuccessEvent event) {
        UserInfo userInfo = event.userInfo;
        boolean isCheck = userInfo != null && userInfo.AbnormalRemind == 1;
        msgSwitch.setChecked(isCheck);
    }


    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        msgSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<RemindRequestInfo> checkedList = new ArrayList<>();
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the new state.
                checkedList.add(new RemindRequestInfo(0L, msgSwitch.isChecked()));//orderId 等于0，表示整个账号的消息提醒
                mOrderAbnormalPresenter.setMsgRemind(checkedList);
            }
        });
        mOrderAbnormalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This handler relies on initView and initData having created the adapter and
                // presenter before any tap.
                final OrderInfoRespone orderInfoRepone = (OrderInfoRespone) adapter.getItem(position);
                if (orderInfoRepone != null) {
                    final CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if (checkBox != null) {
                        // The tap lands on the whole row, not on the box, so the box is flipped by
                        // hand before its new state is read.
                        checkBox.setChecked(!checkBox.isChecked());
                        final boolean isCheck = checkBox.isChecked();

                        ArrayList<RemindRequestInfo> checkedList = new ArrayList<>();
                        checkedList.add(new RemindRequestInfo(orderInfoRepone.OrderId, isCheck));
                        mOrderAbnormalPresenter.setMsgRemind(checkedList);

                        OrderInfoRespone infoRespone = dataList.get(position);
                        // Mirrors the change into the model so a rebind or updateAllCheck sees the
                        // new flag.
                        infoRespone.AbnormalRemind = isCheck ? 1 : 0;

                    }
                }
                updateAllCheck();
            }
        });
        checkAllContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the box itself, then applies that one state to every order. All order
                // ids are sent in a single setMsgRemind request.
                checkAllBox.setChecked(!checkAllBox.isChecked());
                final boolean checked = checkAllBox.isChecked();
                ArrayList<RemindRequestInfo> checkedList = new ArrayList<>();
                for (OrderInfoRespone item : dataList) {
                    item.AbnormalRemind = checked ? 1 : 0;
                    checkedList.add(new RemindRequestInfo(item.OrderId, checked));
                }
                // Rows are redrawn from the flags just set, so every per-row box matches the
                // select-all box.
                mOrderAbnormalAdapter.notifyDataSetChanged();
                mOrderAbnormalPresenter.setMsgRemind(checkedList);
            }
        });


        // Adds a line break before each "2" and "3" character of the resource text. The app-name
        // phrase is underlined and coloured, then the string is parsed as HTML.
        weChatAccount.setText(Html.fromHtml(Utils.replaceAppName(getString(R.string.cloud_phone_use_info).
                replace("2", "<br>2").replace("3", "<br>3").replace("多多云手机","<u><font color=\"#288bff\">多多云手机</font></u>"))));


        weChatAccount.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // A long press copies the app_name string to the clipboard and confirms with a
                // toast.
                cmb.setText(getString(R.string.app_name));
                ToastUtils.showLong("公众号已复制");
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * If the user is not logged in, this opens login. With no network it shows a toast and stops.
     * An empty pay-page URL does nothing.
     */
    private void toBuyPhone() {
        if (!LoginManager.getInstance().isLogin()) {
            LoginActivity.toLoginActivity(this);
        } else {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(getString(R.string.no_net));
                return;
            }
            String monthCardUrl = PresetManger.getInstance().getPayPage();
            if (!TextUtils.isEmpty(monthCardUrl))
                WXPayEntryActivity.toWXPayEntryActivity(this, monthCardUrl, "", 0);
        }
    }

    @Override
    public void setListData(List<OrderInfoRespone> infolist) {
        // Appends the new orders, so each call adds to whatever rows are already there.
        dataList.addAll(infolist);
        // Select-all is hidden when there are no orders, and the empty view shows instead.
        if (dataList.isEmpty())
            checkAllContainer.setVisibility(View.GONE);
        else
            checkAllContainer.setVisibility(View.VISIBLE);
        mOrderAbnormalAdapter.notifyDataSetChanged();
        updateAllCheck();
    }

    /**
     * The box is checked only if no order has AbnormalRemind equal to 0. With an empty list the
     * loop never runs, so the box ends up checked.
     */
    private void updateAllCheck() {
        boolean isAllCheck=true;
        for (OrderInfoRespone item : dataList) {
            if (item.AbnormalRemind==0){
                isAllCheck=false;
                break;
            }
        }
        checkAllBox.setChecked(isAllCheck);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the presenter is destroyed, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (mOrderAbnormalPresenter != null)
            mOrderAbnormalPresenter.destroy();
        super.onDestroy();
    }
}
