/*
 * Builds the main device page: a header with group picker and shortcuts, an ad carousel, a corner
 * ad, welfare banners, and a frame holding a card page and a list page, one of which is shown
 * according to mShowType. Each constructor inflates the layout, loads data and wires listeners in
 * that order, because the later steps use the views found by the first. Login, logout, order-list
 * and welfare results arrive as greenrobot EventBus events on the main thread, and presenter
 * results come back through the contract methods; both kinds of update share the same fields. A
 * timer re-requests the group order list every minute while a user is logged in. Detaching from
 * the window stops the timer, unregisters from EventBus and releases the presenter.
 */
package com.gallelia.ddy.ui.ysj.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.zalrezo.ddyun.HuaweiListActivity;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.manager.AfterStartOrderMananger;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.utils.AdOnclick;
import com.gallelia.ddy.ui.batch.activity.BatchActivity;
import com.gallelia.ddy.ui.batch.widget.BatchBuyDialog;
import com.gallelia.ddy.ui.batch.widget.CommonBottomDialog;
import com.gallelia.ddy.ui.dialog.inf.IAddDeviceDialog;
import com.gallelia.ddy.ui.dialog.inf.IChooseCallBack;
import com.gallelia.ddy.ui.dialog.view.AddDeviceDialog;
import com.gallelia.ddy.ui.dialog.view.ChooseOrderListDialog;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.DailyWelfareDialog;
import com.gallelia.ddy.ui.dialog.view.NewWelFareDialog;
import com.gallelia.ddy.ui.dialog.view.utils.AlertDialogEdit;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.bean.respone.NewWelFare;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.manage.presenter.UploadApkPresenter;
import com.gallelia.ddy.ui.my.activity.ContactCustomerServiceActivity;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.bean.NewAndDayWelFareConfigInfo;
import com.gallelia.ddy.ui.welcome.bean.respone.PresetRespone;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.widget.CardAdvertView;
import com.gallelia.ddy.ui.widget.StickyScrollView;
import com.gallelia.ddy.ui.widget.StretchContainer;
import com.gallelia.ddy.ui.ysj.activity.DeviceBatchManagerActivity;
import com.gallelia.ddy.ui.ysj.contract.YSJIndextviewContract;
import com.gallelia.ddy.ui.ysj.presenter.YSJIndextViewPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YSJIndexView extends LinearLayout implements View.OnClickListener, YSJIndextviewContract.IView {

    private TextView mHeardAll, mTxtExplain, wordAdTxt, mTxtOnclicKGet, mTxtOrderNum;
    private ImageView mAdd, image, mImgTabChange, mImgAd, mImgAdClose, wordAdDetailBtn, mCustomerService;
    private CardAdvertView mCardAdvertView;
    private RelativeLayout mRlaNewUserWelfare, mRlaRightBottomImg;
    private StretchContainer mStretchContainer;
    private StickyScrollView mStickyScrollView;
    private FrameLayout mainFraly;
    /**
     * Index of the child in views that showViewType makes visible; it starts at
     * Constants.CARE_VIEW and changes only through the add-device dialog's callback.
     */
    public int mShowType = Constants.CARE_VIEW;
    private Context mContext;
    /**
     * Child pages hosted in mainFraly: index 0 is the YSJCareView and index 1 the YSJListView;
     * showViewType matches these indexes against mShowType.
     */
    private List<View> views;
    /**
     * New-user welfare, taken from LoginManager when logged in or from the preset otherwise;
     * getNewWelFareSuccess sets it back to null.
     */
    private NewWelFare mNewWelFare;
    private int mVisibility = View.VISIBLE;
    private YSJIndextViewPresenter mYSJIndextViewPresenter;
    /**
     * First entry of the right-side ad list, set by getRightBottomAd; while it is null, taps on
     * the ad image do nothing.
     */
    private AdBaseInfo mRightBottomAdBaseInfo;
    private View welfareToast;
    private ImageButton ibRefresh, dailyWelfare;
    /**
     * Repeating refresh timer; null when not running, which onAttachedToWindow uses to decide
     * whether to start a new one.
     */
    private Timer freshTimer;
    private View buyCloudPhone;

    public YSJIndexView(Context context) {
        super(context);
        this.mContext = context;
        // Inflation must come first: initdata and initListener both use the views that intitview
        // looks up.
        intitview();
        initdata();
        initListener();
    }


    public YSJIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        intitview();
        initdata();
        initListener();
    }

    public YSJIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        intitview();
        initdata();
        initListener();
    }

    private void intitview() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ysj_indext, this);
        mainFraly = (FrameLayout) findViewById(R.id.index_framlay);
        mHeardAll = (TextView) findViewById(R.id.index_head_all);
        mAdd = (ImageView) findViewById(R.id.index_head_add);
        mRlaNewUserWelfare = (RelativeLayout) findViewById(R.id.view_ysj_index_rla_new_user_welfare);
        // The banner and the toast start hidden; initdata and the event handlers show them once
        // login and welfare state are known.
        mRlaNewUserWelfare.setVisibility(GONE);
        welfareToast = findViewById(R.id.welfareToast);
        welfareToast.setVisibility(GONE);
        mCardAdvertView = (CardAdvertView) findViewById(R.id.index_cv);
        wordAdTxt = (TextView) findViewById(R.id.wordAdTxt);
        image = (ImageView) findViewById(com.lihang.R.id.image);
        wordAdDetailBtn = (ImageView) findViewById(R.id.wordAdDetailBtn);
        mTxtOnclicKGet = (TextView) findViewById(R.id.view_ysj_index_txt_onclick_get);
        mTxtExplain = (TextView) findViewById(R.id.view_ysj_index_txt_explain);
        mImgTabChange = (ImageView) findViewById(R.id.index_head_tab_change);
        dailyWelfare = (ImageButton) findViewById(R.id.index_head_new);
        mRlaRightBottomImg = (RelativeLayout) findViewById(R.id.view_ysj_index_rla_ad);
        mImgAd = (ImageView) findViewById(R.id.view_ysj_index_img_ad);
        mImgAdClose = (ImageView) findViewById(R.id.view_ysj_index_img_close);
        mTxtOrderNum = (TextView) findViewById(R.id.view_ysj_indext_txt_order_num);
        ibRefresh = (ImageButton) findViewById(R.id.index_head_refresh);
        mStickyScrollView = (StickyScrollView) findViewById(R.id.index_ssv);
        mStretchContainer = (StretchContainer) findViewById(R.id.index_sc);
        buyCloudPhone = findViewById(R.id.buyCloudPhone);
        mCustomerService = (ImageView) findViewById(R.id.index_head_customer_service);

        // The entry is hidden, yet its click handler is still installed below and runs if the view
        // is ever made visible.
        findViewById(R.id.skipHuaWeiLive).setVisibility(View.GONE);
        findViewById(R.id.skipHuaWeiLive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flag stored in the "skipHuaWeiLive" preferences: once set, taps open
                // HuaweiListActivity directly without any prompt.
                Boolean loginState = SPUtils.getInstance("skipHuaWeiLive").getBoolean("isLogined", false);
                if (loginState) {
                    HuaweiListActivity.startActivity(getContext());
                } else {
                    // Without a logged-in user there is no RealUCID to compare against, so the
                    // user is sent to log in first.
                    if (LoginManager.getInstance().getInfo() == null) {
                        LoginActivity.toLoginActivity(mContext);
                    } else
                    {
                        AlertDialogEdit alertDialogEdit = new AlertDialogEdit(getContext(), "输入密码", "内部测试使用，所以请输入相关密码", null, new AlertDialogEdit.OnClickListener() {
                            @Override
                            public void onClick(String string) {
                                // The typed text must parse as an int equal to the user's
                                // RealUCID; a non-numeric entry returns at the catch and a
                                // different number falls through, both leaving the flag unset.
                                int input;
                                try {
                                    input = Integer.parseInt(string);
                                } catch (NumberFormatException e) {
                                    // non-numeric input never matches
                                    return;
                                }
                                if (input == LoginManager.getInstance().getInfo().RealUCID) {
                                    // Storing the flag before opening the list makes the prompt a
                                    // one-time step for this preference store.
                                    SPUtils.getInstance("skipHuaWeiLive").put("isLogined", true);
                                    HuaweiListActivity.startActivity(getContext());
                                }
                            }
                        });
                        alertDialogEdit.show();
                    }
                }
            }
        });
        mTxtExplain.setText(LoginManager.getInstance().getNewWelFareWelFareDesc());
        views = new ArrayList<>();
        // Both pages are added to the frame up front and only their visibility changes later, so
        // switching pages keeps each child and its state.
        views.add(new YSJCareView(mContext));
        views.add(new YSJListView(mContext));
        mainFraly.addView(views.get(0));
        mainFraly.addView(views.get(1));
        for (View view : views) {
            view.setVisibility(GONE);
        }
        // With both children hidden, showViewType reveals the one for the initial mShowType.
        showViewType();
    }

    private void showViewType() {
        if (mShowType == Constants.CARE_VIEW){
            mStickyScrollView.setFixed(true);
            mStretchContainer.setFixed(true);
        }else{
            mStickyScrollView.setFixed(true);
            mStretchContainer.setFixed(true);
        }
        // For example, with mShowType 1 the child at index 0 becomes GONE and the one at index 1
        // VISIBLE; a value matching no index leaves both hidden.
        for (int i = 0; i < views.size(); i++) {
            //判断view所对应下标与点击时tab的下标是否一致
            if (mShowType == i) {
                views.get(i).setVisibility(VISIBLE);
            } else {
                views.get(i).setVisibility(GONE);
            }
        }

    }

    private void initdata() {
        // Registration comes first so the onEventMainThread handlers receive events posted while
        // the rest of setup runs; onDetachedFromWindow undoes it.
        EventBus.getDefault().register(this);
        // The presenter must exist before showDailyWelfareEntrance, which may start its countdown.
        mYSJIndextViewPresenter = new YSJIndextViewPresenter(this);
        setDevicePageTopAdInfo();
        boolean login = LoginManager.getInstance().isLogin();
        if (login) {
            mNewWelFare = LoginManager.getInstance().getNewWelfare();
        } else {
            mNewWelFare = PresetManger.getInstance().getNewWelFare();
        }
        // The preset's welfare is kept while logged out, but the banner is shown only for a
        // logged-in user whose welfare is marked Visiable.
        if (login && mNewWelFare != null && mNewWelFare.Visiable) {
            showNewWelFareView();
        }
        CLog.d(YSJIndexView.class.getSimpleName(), "预置接口调用弹窗");
        initRightBottomAd();
        // APK file lists are refreshed only when external-storage write permission is already
        // granted; no permission is requested here.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            UploadApkPresenter.refreshInstalledApkFiles(mContext);
            UploadApkPresenter.refreshUnInstalledApkFiles(mContext);
        }
        showDailyWelfareEntrance();
        // The timer started here is the one onAttachedToWindow later finds non-null, so the first
        // attach does not create a second one.
        startFreshTimer();
    }

    private void startFreshTimer() {
        freshTimer = new Timer();
        // java.util.Timer runs the task on its own background thread, first after 60 000 ms and
        // then every 60 000 ms; while logged out each run sends no request.
        freshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (LoginManager.getInstance().isLogin()) {
                    // FreashType 4 is set before the request, the same way the refresh button does
                    // it.
                    OrderManager.getInstance().FreashType = 4;
                    OrderManager.getInstance().getGroupOrderListRequest();
                }
            }
        }, 60_000, 60_000);
    }

    private void showNewWelFareView() {
        mRlaNewUserWelfare.setVisibility(VISIBLE);
    }


    public void onEventMainThread(ManageEvent.FastScanInstallApkInfo event) {
        // Hands the package data from the fast APK scan to AfterStartOrderMananger to update the
        // user's locally installed APK info.
        AfterStartOrderMananger.getInstance().UpdateUserLocalInstalledApkinfo(event.getPackageData());
    }


    private void setDevicePageTopAdInfo() {
        // Reads the advert switch from the "share_name_file" preferences, default false. Off: the
        // carousel gets null data; on with a non-empty roll list: it gets that list; on with an
        // empty or null list: the carousel keeps what it had.
        boolean adSwitch = MySharepreferenceUtil.getSharePreBoolean(mContext, "share_name_file", "SHARE_FILE_NAME_FOR_ADVERT", false);
        if (adSwitch){
            List<AdBaseInfo> indextRollAd = ADManager.getInstance().getIndextRollAd();
            if (indextRollAd != null && !indextRollAd.isEmpty()) {
                mCardAdvertView.setData(indextRollAd);
            }
        } else{
            mCardAdvertView.setData(null);
        }
    }

    private void initListener() {
        // This view is the single OnClickListener for all header and banner controls; onClick
        // tells them apart by view id.
        mHeardAll.setOnClickListener(this);
        mTxtOnclicKGet.setOnClickListener(this);
        mImgTabChange.setOnClickListener(this);
        dailyWelfare.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mImgAd.setOnClickListener(this);
        mImgAdClose.setOnClickListener(this);
        wordAdTxt.setOnClickListener(this);
        image.setOnClickListener(this);
        wordAdDetailBtn.setOnClickListener(this);
        mRlaNewUserWelfare.setOnClickListener(this);
        ibRefresh.setOnClickListener(this);
        buyCloudPhone.setOnClickListener(this);
        mCustomerService.setOnClickListener(this);
        mCardAdvertView.setListener(new CardAdvertView.Callback() {
            @Override
            public void event(int position) {
                // The switch is read again at tap time, so once it is off the carousel's taps do
                // nothing, whatever it still shows.
                boolean adSwitch = MySharepreferenceUtil.getSharePreBoolean(mContext, "share_name_file", "SHARE_FILE_NAME_FOR_ADVERT", false);
                if (adSwitch){
                    List<AdBaseInfo> list = ADManager.getInstance().getIndextRollAd();
                    // Positions 1 to 4 each log their own analytics event and any other position
                    // logs the default one; logging happens before the login check, so taps by
                    // logged-out users are counted too.
                    switch (position) {
                        case 1:
                            UmengStatisticalManager.onEvent(mContext, "20006");
                            break;
                        case 2:
                            UmengStatisticalManager.onEvent(mContext, "20007");
                            break;
                        case 3:
                            UmengStatisticalManager.onEvent(mContext, "20008");
                            break;
                        case 4:
                            UmengStatisticalManager.onEvent(mContext, "20009");
                            break;
                        default:
                            UmengStatisticalManager.onEvent(mContext, "20004");
                            break;
                    }
                    boolean login = LoginManager.getInstance().isLogin();
                    if (!login) {
                        LoginActivity.toLoginActivity(mContext);
                    } else {
                        if (list != null && !list.isEmpty()) {
                            // The position is used directly as an index into the current roll ad
                            // list, so the carousel must have been filled from this same list.
                            AdBaseInfo adBaseInfo = list.get(position);
                            // AdOnclick carries out the ad's jump; the third argument here is 0.
                            new AdOnclick().adonClick(mContext, adBaseInfo, 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public Context getMyContext() {
        // Gives the presenter the Context this view was built with.
        return mContext;
    }


    @Override
    public void getWelfareSuccess() {
        // After a successful claim the stored new-user welfare is cleared in LoginManager so later
        // reads see none.
        LoginManager.getInstance().clearNewWelfare();
    }

    /**
     * 获取新手福利失败
     */
    @Override
    public void getWelfareFailed() {
        // Re-enables the claim button that onClick disabled when the request was sent, so the user
        // can try again.
        mTxtOnclicKGet.setEnabled(true);
        CLog.d(YSJIndexView.class.getSimpleName(), "getWelfareFailed设置mImgAd为可以编辑 ");
    }

    public void onEventMainThread(MyEvent.GetUserInfoSuccessEvent event) {
        CLog.d(YSJIndexView.class.getSimpleName(), "获取用户信息成功" + LoginManager.getInstance().getInfo().toString());
        // Re-reads ads and the welfare banner for the updated user.
        refreshView(event.userInfo);
    }

    /**
     * 登录成功
     */
    public void onEventMainThread(final MyEvent.LoginSuccessEvent event) {
        CLog.d(YSJIndexView.class.getSimpleName(), "登录成功:userinfo:" + LoginManager.getInstance().getInfo().toString());
        // After login the group order list is requested at once rather than waiting up to a minute
        // for the timer.
        OrderManager.getInstance().getGroupOrderListRequest();
        refreshView(event.userInfo);
        // A claim starts automatically only when the login event has nextStep 1 and the new user's
        // welfare is visible.
        if (event.nextStep == 1 && event.userInfo.NewWelFare != null && event.userInfo.NewWelFare.Visiable) {
            getNewWelFare();
        }
        // Rechecked because the daily-welfare entrance depends on login state.
        showDailyWelfareEntrance();
    }


    /**
     * 刷新组订单列表
     */
    public void onEventMainThread(final MyEvent.RefreshGroupOrderListEvent event) {
        CLog.d(YSJIndexView.class.getSimpleName(), "刷新组订单列表");
        // Type 2 also resets the header to the default all-groups label before reloading the list.
        if (event.type == 2) {
            mHeardAll.setText(R.string.index_head_all);
        }
        OrderManager.getInstance().getGroupOrderListRequest();
    }

    /**
     * 退出登录
     */
    public void onEventMainThread(final MyEvent.LogoutEvent event) {
        CLog.d(YSJIndexView.class.getSimpleName(), "退出登录");
        // Posting GetOrderListSuccess with a null list lets every subscriber of that event, this
        // view included, refresh its order display for the logged-out state.
        EventBus.getDefault().post(new MyEvent.GetOrderListSuccess(null));
        mRlaNewUserWelfare.setVisibility(GONE);
        mHeardAll.setText(R.string.index_head_all);
        // -1 clears the selected group id used by the header's group picker.
        OrderManager.getInstance().GroupId = -1L;
        showDailyWelfareEntrance();
    }

    public void onEventMainThread(final MyEvent.GetOrderListSuccess event) {
        if (!CollectionUtils.isEmpty(event.orderResponeInfos)) {
            // Shows the order count with a suffix: a list of 3 orders gives "3项"; otherwise the
            // text is "0项".
            mTxtOrderNum.setText(String.format("%d项", event.orderResponeInfos.size()));
        } else {
            mTxtOrderNum.setText("0项");
        }
    }


    /**
     * 优惠弹窗
     */
    public void onEventMainThread(MyEvent.GetNewWelFare event) {

        // Logged-out users get the login page with an extra argument of 1; the login-success
        // handler starts a claim when its nextStep is 1.
        boolean login = LoginManager.getInstance().isLogin();
        if (login) {
            getNewWelFare();
        } else {
            LoginActivity.toLoginActivity(mContext, 1);
        }
    }

    public void showDailyWelfareEntrance() {
        Log.e("YSJIndexView", "showDailyWelfareEntrance: []= " + this.hasFocus() + " " + this.hasWindowFocus());
        NewAndDayWelFareConfigInfo newAndDayWelFareConfigInfo = PresetManger.getInstance().getNewAndDayWelFareConfig();
        // The entrance needs a logged-in user and a preset config with IsShowDayWelFareEntrance
        // set; the button is hidden first so any other case ends with it gone.
        boolean enterButtonEnable = LoginManager.getInstance().isLogin() &&
                newAndDayWelFareConfigInfo != null &&
                newAndDayWelFareConfigInfo.IsShowDayWelFareEntrance;
        dailyWelfare.setVisibility(GONE);
        if (enterButtonEnable) {
            dailyWelfare.setVisibility(VISIBLE);
            // The entrance image is loaded from DayWelFareEntranceImg, with ic_index_head_gift
            // passed as the default image.
            GlideManager.glide(BaseApplication.getInstance(), dailyWelfare, newAndDayWelFareConfigInfo.DayWelFareEntranceImg, R.drawable.ic_index_head_gift);
            showDailyWelfareToast();
        }
    }

    private void showDailyWelfareToast() {
        // The toast is shown while the stored count is below 2, and the count is incremented each
        // time: counts 0 and 1 show it and store 1 and 2, so from the third eligible call on it
        // stays hidden.
        int times = SPUtils.getInstance().getInt("daily_welfare_show_times", 0);
        if (times < 2) {
            if (dailyWelfare == null) {
                return;
            }
            welfareToast.setVisibility(VISIBLE);
            // The presenter runs the countdown; hideWelfareToast is the contract callback that
            // hides the toast again.
            mYSJIndextViewPresenter.startCountDown();
            SPUtils.getInstance().put("daily_welfare_show_times", ++times);
        }
    }

    @Override
    public void hideWelfareToast() {
        welfareToast.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a new refresh timer when the view is attached again after a detach has cancelled
        // and cleared the old one.
        if (freshTimer == null) {
            startFreshTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (freshTimer != null) {
            // The timer is cancelled and cleared so a later attach can start a fresh one; then the
            // daily dialog is dismissed, EventBus is unregistered and the presenter and batch-buy
            // dialog are released.
            freshTimer.cancel();
            freshTimer = null;
        }
        DailyWelfareDialog.dissmissDialog();
        EventBus.getDefault().unregister(this);
        mYSJIndextViewPresenter.destory();
        BatchBuyDialog.getInstance(mContext, null).clear();
    }

    @Override
    public void onClick(View view) {
        // The checks below are separate ifs, not else-ifs, so each branch whose view id matches
        // runs.
        int id = view.getId();
        if (id == mAdd.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10030");
            boolean login = LoginManager.getInstance().isLogin();
            if (login) {
                // The add-device dialog gets the current mShowType; its callback switches pages
                // only for a logged-in user and otherwise sends the user to login.
                AddDeviceDialog typePop = new AddDeviceDialog(getContext(), R.layout.pop_add_device, mShowType, new IAddDeviceDialog() {
                    @Override
                    public void showCardOrListViewCallBack(int showType) {
                        if (LoginManager.getInstance().isLogin()){
                            mShowType = showType;
                            showViewType();
                        }else{
                            LoginActivity.toLoginActivity( mContext);
                        }
                    }

                    @Override
                    public void onClickedBatchManager() {
                        UserInfo userInfo = LoginManager.getInstance().getInfo();
                        // A positive PlczService opens batch management directly; otherwise the
                        // service status is checked through the presenter first.
                        if (userInfo.PlczService > 0) {
                            BatchActivity.start(mContext);
                        } else {
                            checkBatchServiceStatus(userInfo);
                        }
                    }
                });
                // Anchors the dialog to the top-right corner and moves it 40 dp down, converted to
                // pixels for the current resources, before showing it.
                Window dialogWindow = typePop.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

                lp.y = Utils.dpToPx(40, getResources());
                dialogWindow.setAttributes(lp);  //更新界面
                typePop.showDialog();

            } else {
                LoginActivity.toLoginActivity(mContext);
            }
        }

        if (id == mHeardAll.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10029");
            boolean login = LoginManager.getInstance().isLogin();
            if (login) {
                // The group picker needs the network; without it a long toast is shown and the
                // click ends here.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(mContext.getString(R.string.no_net));
                    return;
                }
                ChooseOrderListDialog.showDialog(mContext, 1, new IChooseCallBack() {
                    @Override
                    public void callback(String groupName, long groupId) {
                        // Picking the group already selected changes nothing; a different group
                        // resets Constants.POSITON to 0, stores the id, shows the name in the
                        // header and reloads the list.
                        if (OrderManager.getInstance().GroupId != groupId) {
                            Constants.POSITON = 0;
                            OrderManager.getInstance().GroupId = groupId;
                            mHeardAll.setText(groupName);
                            //切换了云机组刷新设备列表
                            OrderManager.getInstance().getGroupOrderListRequest();
                        }
                    }
                });
            } else {
                LoginActivity.toLoginActivity(mContext);
            }

        }

        if (id == mTxtOnclicKGet.getId()) {
            // The button is disabled only once a request has actually been sent; getWelfareFailed
            // enables it again.
            if (!getNewWelFare()) return;
            mTxtOnclicKGet.setEnabled(false);
        }

        if (id == mImgTabChange.getId()) {
            boolean login = LoginManager.getInstance().isLogin();
            if (login) {
                DeviceBatchManagerActivity.toDeviceBatchManageActivity(mContext);
            } else {
                LoginActivity.toLoginActivity(mContext);
            }

        }
        if (id == dailyWelfare.getId()) {
            boolean login = LoginManager.getInstance().isLogin();
            if (login) {
                UmengStatisticalManager.onEvent(mContext, "10009");
                // Stops the toast countdown and hides the toast before the daily-welfare dialog
                // opens.
                mYSJIndextViewPresenter.cancelCountDownAndHideWelfareToast();
                DailyWelfareDialog.showDialog(getContext());
            } else {
                LoginActivity.toLoginActivity(mContext);
            }
        }
        if (id == mImgAdClose.getId()) {
            // Closing hides the corner ad only until initRightBottomAd or getNewWelFareSuccess
            // shows it again.
            mRlaRightBottomImg.setVisibility(GONE);
        }
        if (id == mImgAd.getId() && mRightBottomAdBaseInfo != null) {
            UmengStatisticalManager.onEvent(mContext, "20001");
            // A fresh AdBaseInfo carries only the stored ad's jump parameter, jump command and
            // title, with a null or empty title turned into "".
            AdBaseInfo adBaseInfo = new AdBaseInfo();
            adBaseInfo.JumpParameter = mRightBottomAdBaseInfo.JumpParameter;
            adBaseInfo.JumpCommand = mRightBottomAdBaseInfo.JumpCommand;
            adBaseInfo.Title = TextUtils.isEmpty(mRightBottomAdBaseInfo.Title) ? "" : mRightBottomAdBaseInfo.Title;
            new AdOnclick().adonClick(mContext, adBaseInfo, 0);
        }

        if (id == ibRefresh.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10033");
            if (LoginManager.getInstance().isLogin()) {
                // Same request the minute timer makes, with FreashType 4.
                OrderManager.getInstance().FreashType = 4;
                OrderManager.getInstance().getGroupOrderListRequest();
            } else {
                LoginActivity.toLoginActivity(mContext);
            }


        }

        if (id == mRlaNewUserWelfare.getId()) {

        }


        if (id == buyCloudPhone.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10028");
            boolean login = LoginManager.getInstance().isLogin();
            if (login){
                // Logged-in users go to the pay page from the preset; an empty page URL makes the
                // tap do nothing.
                String payPage = PresetManger.getInstance().getPayPage();
                if(!TextUtils.isEmpty(payPage)){
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, payPage, "", 0);
                }
            }else{
                LoginActivity.toLoginActivity(mContext);
            }
        }


        if (id == mCustomerService.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10067");
            // Opens customer service with the EQUIPMENT entry, without a login check.
            ContactCustomerServiceActivity.toContactCustomerServiceActivity(mContext, ContactCustomerServiceActivity.EQUIPMENT);
        }
    }

    private void refreshView(UserInfo userInfo) {
        // Re-reads ads and the new-user welfare after user info changes; the banner shows only
        // when the welfare exists and is Visiable.
        setDevicePageTopAdInfo();
        mNewWelFare = LoginManager.getInstance().getNewWelfare();
        mRlaNewUserWelfare.setVisibility(mNewWelFare != null && mNewWelFare.Visiable ? VISIBLE : GONE);
        initRightBottomAd();
    }

    public void initRightBottomAd() {
        boolean adSwitch = MySharepreferenceUtil.getSharePreBoolean(mContext, "share_name_file", "SHARE_FILE_NAME_FOR_ADVERT", false);
        // The corner ad appears only when the advert switch is on and the right ad list is
        // non-empty; in every other case its container is hidden.
        if (!Utils.isCollectionEmpty(ADManager.getInstance().getIndextRightAd())&&adSwitch ) {
            getRightBottomAd();
        } else {
            mRlaRightBottomImg.setVisibility(GONE);
        }
    }

    public void getRightBottomAd() {
        // The right ad list must be non-empty, as initRightBottomAd and getNewWelFareSuccess check
        // before calling; only its first entry is used.
        mRightBottomAdBaseInfo = ADManager.getInstance().getIndextRightAd().get(0);
        mRlaRightBottomImg.setVisibility(VISIBLE);
        GlideManager.glide(mContext, mImgAd, mRightBottomAdBaseInfo.Img);
    }

    /**
     * 获取新手福利成功
     */
    public void getNewWelFareSuccess() {
        // Closes the welfare dialog, forgets the claimed welfare, re-enables the corner ad image
        // and re-evaluates the corner ad with the same rule as initRightBottomAd.
        NewWelFareDialog.dissmissDialog();
        mNewWelFare = null;
        mImgAd.setEnabled(true);
        CLog.d(YSJIndexView.class.getSimpleName(), "NewWelFareDialog:getWelfareSuccess设置mImgAd为可以编辑");
        boolean adSwitch = MySharepreferenceUtil.getSharePreBoolean(mContext, "share_name_file", "SHARE_FILE_NAME_FOR_ADVERT", false);
        if (!Utils.isCollectionEmpty(ADManager.getInstance().getIndextRightAd()) && adSwitch) {
            getRightBottomAd();
        } else {
            mRlaRightBottomImg.setVisibility(GONE);
        }
    }

    /**
     * 领取新手福利
     */
    private boolean getNewWelFare() {
        // Returns false after a long toast when offline; otherwise shows a loading dialog, asks
        // the presenter to claim and returns true, meaning a request was sent, not that it
        // succeeded.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(mContext.getString(R.string.no_net));
            return false;
        }
        CommSmallLoadingDialog.showDialog(mContext, mContext.getString(R.string.request_ing));
        mYSJIndextViewPresenter.loadGetNewUserWelfare();
        return true;
    }

    public void checkBatchServiceStatus(UserInfo userInfo) {
        // A loading dialog stays up while the presenter requests the extend-service status for
        // this user; showBatchDialog is the contract callback that can then offer a purchase.
        CommSmallLoadingDialog.showDialog(mContext, mContext.getString(R.string.check_service_status));
        mYSJIndextViewPresenter.requestExtendService(userInfo);
    }

    @Override
    public void showBatchDialog(ExtendInfo hitType) {
        // The offer is shown only when the response carries a non-empty BuyExServiceUrl.
        if (!TextUtils.isEmpty(hitType.BuyExServiceUrl)){
            BatchBuyDialog.getInstance(mContext,new CommonBottomDialog.OnClickListener(){
                @Override
                public void onClickPositive(CommonBottomDialog dialog, View view) {
                    PresetRespone preset = PresetManger.getInstance().getPreset();
                    // The positive button builds the purchase URL from the preset's PLCZBuyUrl
                    // with 0L as the first argument, opens it in the pay page and then dismisses
                    // the dialog.
                    String extendUrl = PresetManger.getInstance().getExtendUrl(0L, preset.SingleConfig.PLCZBuyUrl);
                    WXPayEntryActivity.toWXPayEntryActivity(getContext(), extendUrl, "", 0);
                    dialog.dismiss();
                }
                @Override
                public void onClickNegative(CommonBottomDialog dialog, View view) {
                    dialog.dismiss();
                }
            }).checkAndShow();
        }
    }

}
