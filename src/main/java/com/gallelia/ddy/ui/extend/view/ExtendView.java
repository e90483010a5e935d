/*
 * Shows the grid of extension services for one device order and routes taps to login, upload,
 * batch recharge, purchase pages or toasts. The constructor builds the layout, creates an
 * ExtendViewPresenter and loads the list at once; the presenter then calls success, which replaces
 * the adapter's data. While attached to a window the view is registered on the default EventBus,
 * and logout, login-success and RefreshExtendService events each reload the list for the same
 * order id. The two footer links open the help page in WXPayEntryActivity and the find page in an
 * outside browser.
 */
package com.gallelia.ddy.ui.extend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.tools.utils.BuildUtils;
import com.gallelia.ddy.tools.utils.IntentUtils;
import com.gallelia.ddy.ui.batch.activity.BatchActivity;
import com.gallelia.ddy.ui.extend.adapter.ExtendPageEntranceAdapter;
import com.gallelia.ddy.ui.extend.contract.ExtendViewContract;
import com.gallelia.ddy.ui.extend.presenter.ExtendViewPresenter;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ExtendView extends LinearLayout implements ExtendViewContract.IView,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener{

    private static String FROM = "from";

    /**
     * Values for the from argument; mFrom is passed on unchanged in StartUploadApkActivity events.
     */
    public static int EXTEND = 1;
    public static int OTHER = 0;

    /**
     * Zero when TabExtendFragment builds the view as a tab. A non-zero id shows the back button
     * and is passed to every load and to getExtendUrl.
     */
    private long orderID;
    private int mFrom;

    private ExtendPageEntranceAdapter mAdapter;
    private ExtendViewContract.IPresenter iPresenter;

    private Context mContext;

    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private TextView tvHelp;
    private TextView tvFind;

    /**
     * initView must run first, because initData and initListener use the adapter and views it
     * creates, and the presenter's reply calls success, which needs mAdapter.
     */
    public ExtendView(Context context, long orderID, int from) {
        super(context);
        this.orderID = orderID;
        this.mContext = context;
        this.mFrom = from;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_extend, this);
        ivBack = (ImageView) findViewById(R.id.backBtn);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_extend);
        tvHelp = (TextView) findViewById(R.id.extend_service_btm_text_help);
        tvFind = (TextView) findViewById(R.id.extend_service_btm_text_find);

        ivBack.setVisibility(this.orderID != 0 ? VISIBLE : GONE);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Two columns per row; the adapter is told whether an order id is set, the same test that
        // shows the back button.
        mAdapter = new ExtendPageEntranceAdapter(orderID != 0);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        iPresenter = new ExtendViewPresenter(this);
        iPresenter.load(orderID);
    }

    private void initListener() {
        tvHelp.setOnClickListener(this);
        tvFind.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Logged-out users go to LoginActivity with no analytics event. For logged-in users a tap
     * first records an event and then picks a branch by ServiceCode and SeveicePayType.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        /* 判断用户是否已经登录*/
        if (LoginManager.getInstance().isLogin()) {
            ExtendInfo extendInfo = (ExtendInfo) adapter.getData().get(position);


            // 友盟统计
            statistic(extendInfo.ServiceCode);

            // "SCWJ" with any non-zero pay type posts StartUploadApkActivity with mFrom. With pay
            // type 0 it falls through to the general branch below, just as "PLCZ" does.
            if (!TextUtils.isEmpty(extendInfo.ServiceCode)
                    && extendInfo.ServiceCode.equals("SCWJ")
                    && extendInfo.SeveicePayType != 0) {
                UmengStatisticalManager.onEvent(BaseApplication.getInstance(), "40001");
                EventBus.getDefault().post(new ManageEvent.StartUploadApkActivity(mFrom));
            } else if (TextUtils.equals(extendInfo.ServiceCode, "PLCZ") && extendInfo.SeveicePayType != 0) {
                // 开启批量充值
                BatchActivity.start(mContext);
            } else {
                // In the general branch, pay type 2 shows msg_extend_free_click on every build.
                // Pay type 0 opens the purchase page on FX2 builds but shows buy_extend elsewhere.
                if (BuildUtils.isFX2()) {
                    if (extendInfo.SeveicePayType == 2) {
                        // 0：未购买，未达免费条件
                        // 1：已购买
                        // 2：未购买，达到免费条件
                        ToastUtils.showLong(R.string.msg_extend_free_click);
                    } else {
                        // An empty BuyExServiceUrl leaves only the analytics event. Otherwise
                        // PresetManger combines the order id and that URL into the page opened in
                        // WXPayEntryActivity with an empty title.
                        if (!TextUtils.isEmpty(extendInfo.BuyExServiceUrl)) {
                            String url = PresetManger.getInstance().getExtendUrl(orderID, extendInfo.BuyExServiceUrl);
                            WXPayEntryActivity.toWXPayEntryActivity(mContext, url, "", 0);
                        }
                    }
                } else {
                    // Outside FX2 builds no purchase page opens, and pay types 1 and 2 both get
                    // the same message.
                    if (extendInfo.SeveicePayType == 0) {
                        ToastUtils.showLong(R.string.buy_extend);
                    } else {// 已购买或免费
                        ToastUtils.showLong(R.string.msg_extend_free_click);
                    }
                }
            }
        } else {
            LoginActivity.toLoginActivity(mContext);
        }
    }

    /**
     * ================================================================================
     * View.OnClickListener
     * ===============================================================================
     */
    @Override
    public void onClick(View v) {
        // Views are matched by id; a missing preset URL makes either tap do nothing.
        if (v.getId() == tvHelp.getId()) {
            // 帮助中心
            String webUrl = PresetManger.getInstance().getExtendHelp();
            if(!TextUtils.isEmpty(webUrl)) {
                WXPayEntryActivity.toWXPayEntryActivity(mContext, webUrl, mContext.getString(R.string.extend_service_btm_text_help), 0);
            }
        } else if (v.getId() == tvFind.getId()) {
            String webUrl = PresetManger.getInstance().getExtendFind();
            if(!TextUtils.isEmpty(webUrl)) {
                IntentUtils.toOutOfBrowser1(mContext, webUrl, 0);
            }
        }
    }

    /**
     * ====================================================================================
     * ExtendViewContract.IView
     * ====================================================================================
     */
    @Override
    public void success(List<ExtendInfo> extendInfo) {
        // Replaces the whole list, so each reload drops the entries shown before.
        mAdapter.setNewData(extendInfo);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Handlers run only between attach and detach; a view that is never attached never reloads
        // from events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These three handlers make the same reload with the stored order id, skipped only while no
     * presenter exists.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MyEvent.LogoutEvent event) {
        if (iPresenter != null) {
            iPresenter.load(orderID);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MyEvent.LoginSuccessEvent event) {
        if (iPresenter != null) {
            iPresenter.load(orderID);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MyEvent.RefreshExtendService event) {
        if (iPresenter != null) {
            iPresenter.load(orderID);
        }
    }

    /**
     * Records one analytics event for each known ServiceCode, and nothing for unknown, null or
     * empty codes. The isEmpty check is needed because a switch on a null String throws
     * NullPointerException.
     */
    private void statistic (String serviceCode) {
        if (!TextUtils.isEmpty(serviceCode)) {
            switch (serviceCode) {
                case "YJXJ":
                    UmengStatisticalManager.onEvent(mContext, "10022");
                    break;
                case "XNDW":
                    UmengStatisticalManager.onEvent(mContext, "10020");
                    break;
                case "SJBC":
                    UmengStatisticalManager.onEvent(mContext, "10023");
                    break;
                case "SCWJ":
                    UmengStatisticalManager.onEvent(mContext, "10024");
                    break;
                case "ESYS":
                    UmengStatisticalManager.onEvent(mContext, "10025");
                    break;
                case "EYYY":
                    UmengStatisticalManager.onEvent(mContext, "10026");
                    break;
                case "NROOT":
                    UmengStatisticalManager.onEvent(mContext, "10027");
                    break;
                case "IPDL":
                    UmengStatisticalManager.onEvent(mContext, "10021");
                    break;
                case "SJBF":
                    UmengStatisticalManager.onEvent(mContext, "50016");
                    break;
                default:
                    break;
            }
        }
    }

}
