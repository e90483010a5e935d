/*
 * Hosts the app's three bottom tabs and routes app-wide EventBus events to dialogs, permission
 * requests and other screens. onCreate registers for sticky events, builds the views, presenter
 * and tabs, and selects the starting tab from the launching intent's "tableat" extra; onNewIntent
 * reselects it the same way. The presenter receives tab changes and coupon, shortcut and
 * update-guide requests, and it answers through the IView methods at the bottom. A camera event
 * asks for camera permission and then either starts the device camera or runs a QR scan, whose
 * result onActivityResult sends back to the device. Back must be pressed twice within three
 * seconds to end the process.
 */
package com.gallelia.ddy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ActivityUtils;
import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.camera.DdyDeviceCameraHelper;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.zalrezo.pangle.PangleSdk;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.manager.StatisticsManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.tools.utils.PermissionTool;
import com.gallelia.ddy.ui.dialog.utils.DialogLogicUtils;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.CouponTipsDialog;
import com.gallelia.ddy.ui.dialog.view.DurationCardDialog;
import com.gallelia.ddy.ui.dialog.view.TeenModelDialog;
import com.gallelia.ddy.ui.guide.UpdateGuideActivity;
import com.gallelia.ddy.ui.guide.bean.UpdateGuideResponse;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.activity.UploadApkActivity;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.my.activity.PhoneBindActivity;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.teen.activity.TeenModelMianActivity;
import com.gallelia.ddy.ui.update.view.VersionUpdateDialog;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.event.LiveEvent;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面
 */

public class MainActivity extends LocalActivity implements MainActivityContract.IView {

    /**
     * Window in milliseconds (3 * 1000 = 3000) within which a second back press exits; eixt
     * compares the gap between presses against it.
     */
    private static final long EXIT_APP_TIME_INTERVAL = 3 * 1000;//退出时长

    /**
     * The value 102 serves as both the QR scan request code and the record-audio permission code,
     * but they arrive through different callbacks (onActivityResult and
     * onRequestPermissionsResult), so they never meet in the same switch.
     */
    private static final int PHOTORESULTCODE_QR = 102;//相机回调标识
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 100;//相机权限回调标识
    private static final int REQUEST_CODE_ASK_PERMISSIONS_RECORD_AUDIO = 102;//录音权限回调标识

    private TabLayout tablayout;
    /**
     * Set to true in onCreate; this class never sets it back to false.
     */
    public static boolean isCreated = false;//是否已创建
    private FrameLayout mFrameLayout;
    /**
     * Time of the last back press that showed the exit toast; 0 means no press has been recorded
     * yet.
     */
    private long clickBackTime = 0;
    /**
     * Index of the selected tab, kept in step by both the tab listener and setBottomTable.
     */
    private int tableat = 0;
    /**
     * Read by the FefreshBulltin handler; this class only ever holds its initial false.
     */
    private Boolean isShowBullin = false;
    /**
     * Grows by one on every StartUploadApkActivity event and is handed to UploadApkActivity.
     */
    private int jumpToUploadApkTimes = 0;
    private View mViewHotDot;
    private MainActivityContract.IPrestenter iPrestenter;
    private TextView tvCouponTip;
    private int position;

    private MWYSdkBean mwySdkBean;  //设备
    /**
     * The state of the last camera request is kept in these fields so that
     * onRequestPermissionsResult can finish it after the permission dialog. mInfo carries only the
     * device host, mJson carries the camera payload, and isCamera chooses between the device
     * camera (json not empty) and a QR scan.
     */
    private OrderInfoRespone mInfo;
    private boolean isCamera = true;
    private String mJson = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        // Sticky registration also delivers sticky events posted before this activity existed; the
        // ShowCouponDialog and UpdateCouponNum handlers remove theirs so each is handled once.
        EventBus.getDefault().registerSticky(this);
        setContentView(R.layout.activity_main);
        // A missing "tableat" extra means tab 0.
        int tabPos = getIntent().getIntExtra("tableat", 0);

        // Resets shared order and dialog flags for this fresh main screen before the views and
        // presenter are built.
        OrderManager.getInstance().GroupId = -1;
        DialogLogicUtils.getInstance().bShow_IndexCenterAdDialog = false;

        OrderManager.getInstance().init();
        // Order matters: initview finds the views, initData creates the presenter and adds the
        // tabs, and initListener attaches the listener, so the setBottomTable call below reaches
        // the presenter through onTabSelected.
        initview();
        initData();
        initListener();

        setBottomTable(tabPos);
        processPushOpen();
        initCoupon();
        showDulletinDialog();
        showDurationCardDialog();

        showSdkInterstitialAd();
        StatisticsManager.getInstance().BuriedPoint(2);
    }

    private void initListener() {
        // Keeps tableat in step with the user's choice, forwards each selection change to the
        // presenter, and reports a separate statistics event id for each of tab indexes 0, 1 and
        // 2.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tableat = tab.getPosition();
                iPrestenter.onTabSelected(tab.getPosition());
                if (tab.getPosition() == 0) {
                    UmengStatisticalManager.onEvent(MainActivity.this, "90001");
                } else if (tab.getPosition() == 1) {
                    UmengStatisticalManager.onEvent(MainActivity.this, "10019");
                } else if (tab.getPosition() == 2) {
                    UmengStatisticalManager.onEvent(MainActivity.this, "90002");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Lets the presenter act on the tab that is being left.
                iPrestenter.onTabUnselected(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run before initData, which adds the tabs to tablayout.
     */
    private void initview() {
        Log.e("MainActivity", "initview: 0");
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        mFrameLayout = (FrameLayout) findViewById(R.id.main_fram_layout);
        tvCouponTip = (TextView) findViewById(R.id.common_footer_tips);
        Log.e("MainActivity", "initview: 1");
    }


    private void initData() {
        Log.e("MainActivity", "initData: 0 tablayout= " + tablayout);
        // The presenter is assigned through setPresenter here, so no iPrestenter call may run
        // before this line.
        setPresenter(new MainActivityPresenter(this));
        TabLayout.Tab tab_item_ysj = tablayout.newTab();
        tab_item_ysj.setCustomView(R.layout.tab_item_ysj_layout);

        TabLayout.Tab tab_item_extend = tablayout.newTab();
        tab_item_extend.setCustomView(R.layout.tab_item_extend_layout);

        TabLayout.Tab tab_item_my = tablayout.newTab();
        tab_item_my.setCustomView(R.layout.tab_item_my_layout);
        // The hot dot sits inside the third tab's custom view; the presenter toggles it through
        // isShowRedDot, and logout hides it.
        mViewHotDot = tab_item_my.getCustomView().findViewById(R.id.tab_item_my_layout_img_hot_dot);
        // The add order fixes the tab indexes used everywhere else: 0 for ysj, 1 for extend, 2 for
        // my.
        tablayout.addTab(tab_item_ysj);
        tablayout.addTab(tab_item_extend);
        tablayout.addTab(tab_item_my);
        Log.e("MainActivity", "initData: 1");
        iPrestenter.start();
        Log.e("MainActivity", "initData: 2");
        iPrestenter.isShowRedDot(mViewHotDot);
        // Handles a shortcut parameter from the launching intent; later shortcuts arrive as
        // FromShortCut events instead.
        iPrestenter.fromShortCut(getIntent().getStringExtra("runParam"));

    }

    public void onEventMainThread(MyEvent.FefreshBulltin event) {
        // On a bulletin refresh, repeats the duration-card check unless isShowBullin is set.
        if (!isShowBullin) {
            showDulletinDialog();
            showDurationCardDialog();
        }
    }

    /**
     * 注销
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.LogoutEvent event) {
        // Clears the login-only UI: hides the hot dot, asks for tab 3, opens login only when the
        // event requests it, and hides the coupon tip.
        mViewHotDot.setVisibility(View.GONE);
        setBottomTable(3);
        if (event.isNeedJumpLoginUI) {
            LoginActivity.toLoginActivity(MainActivity.this);
        }
        // Calls the ShowCouponTip handler directly rather than posting an event, so the tip hides
        // at once; isShow false takes its GONE branch.
        onEventMainThread(new MyEvent.ShowCouponTip(0, false));
    }

    /**
     * 隐藏我的红点
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.GoneMyHotDotEvent event) {
        iPrestenter.isShowRedDot(mViewHotDot);
    }

    /**
     * 开启 到文件管理界面
     *
     * @param event
     */
    public void onEventMainThread(ManageEvent.StartUploadApkActivity event) {
        // Incremented before the jump, so successive launches carry 1, 2, 3 and so on.
        jumpToUploadApkTimes++;
        UploadApkActivity.toUploadApkActivity(MainActivity.this, jumpToUploadApkTimes, event.getSdkBean(), event.getTabIndex(), event.getFrom());
    }

    /**
     * 登录成功后的处理
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.LoginSuccessEvent event) {
        // After login, repeats the startup coupon and dialog work and also asks the presenter for
        // the update guide, which is shown through toUpdateGuide.
        requestPermission();
        initCoupon();
        showDulletinDialog();
        showDurationCardDialog();
        showUpdateGuide();

    }

    private void requestPermission() {
        PermissionTool.requestPhonePermission(this, new PermissionTool.PermissionResult() {
            @Override
            public void onOk() {

            }
        });
    }

    private void showUpdateGuide() {
        iPrestenter.getUpdateGuide();
    }

    /**
     * 获取订单列表成功
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.GetOrderListSuccess event) {
    }


    /**
     * 推送唤起
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.NotificationClick event) {
        // Push extras arrive here already as a map and go through the same routing as the
        // launching intent's extras.
        processPushOpen(event.extras);
    }


    /**
     * 照相
     *
     * @param event
     */
    public void onEventMainThread(LiveEvent.LiveCameraEvent event) {
        // Stores the request so that the permission callback can finish it later; the order info
        // built here holds only the device host.
        mwySdkBean = event.sdkBean;
        mInfo = new OrderInfoRespone();
        mInfo.DeviceTcpHost = mwySdkBean.DeviceHost;
        mJson = event.json;
        // A non-empty json means a device camera request; an empty one means a QR scan through
        // CaptureActivity.
        if (StringUtils.isEmpty(mJson)) {
            isCamera = false;
        } else {
            isCamera = true;
        }
        com.zalrezo.ddy.base.util.LogUtils.iTag("camera", "getPermission");
        final int permission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        // Without camera permission, the system dialog is shown and onRequestPermissionsResult
        // with code 100 resumes the same camera-or-scan branch.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
        } else {
            if (isCamera) {
                openCamera(mInfo, mJson);
            } else {
                openPhoto();
            }
        }
    }

    /**
     * 刷新券数量
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.ShowCouponTip event) {
        // The tip shows only when isShow is true and the count is positive; for example, couponNum
        // 0 hides it even when isShow is true.
        if (event.isShow && event.couponNum > 0) {
            tvCouponTip.setText(String.format(getString(R.string.coupon_over_num), event.couponNum));
            tvCouponTip.setVisibility(View.VISIBLE);
        } else {
            tvCouponTip.setVisibility(View.GONE);
        }
    }


    /**
     * 显示dialog
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.ShowCouponDialog event) {
        // The sticky event is removed first so that it is not redelivered at the next sticky
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Passes the event's key; initCoupon makes the same call with null.
        iPrestenter.getCouponActivity(event.Key);
    }


    /**
     * 刷新券数量
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.UpdateCouponNum event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Counts are applied only when the payload is not null and a user is logged in.
        if (event.responeInfo != null && LoginManager.getInstance().isLogin()) {
            updateCouponNum(event.responeInfo);
        }
    }

    /**
     * 快捷方式启动
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.FromShortCut event) {
        // registerSticky runs before initData in onCreate, so a sticky FromShortCut can arrive
        // while iPrestenter is still null; the guard skips it then, as well as when the parameter
        // is empty.
        if (iPrestenter != null && !TextUtils.isEmpty(event.shortcutParam)) {
            iPrestenter.fromShortCut(event.shortcutParam);
        }
    }

    private void updateCouponNum(NoReadCouponResponeInfo responeInfo) {
        // Stores both counts on LoginManager, then posts MyShowCouponNum with the full response
        // for other screens.
        LoginManager.getInstance().setCouponCardNum(responeInfo.CouponCountCardNum);
        LoginManager.getInstance().setExchangeCouponCardNum(responeInfo.ExchangeCouponCardNum);
        EventBus.getDefault().post(new MyEvent.MyShowCouponNum(responeInfo));
    }

    /**
     * 扫描二维码
     */
    private void openPhoto() {
        // The scan result comes back to onActivityResult under request code 102.
        Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
        startActivityForResult(intent, PHOTORESULTCODE_QR);
    }

    /**
     * Starts the device camera helper with the stored order info and json payload.
     */
    private void openCamera(OrderInfoRespone info, String json) {
        //先设置帧率，再打开
        DdyDeviceCameraHelper.getInstance().setFrameRate(15);
        DdyDeviceCameraHelper.getInstance().start(info, json, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the QR request is handled here. An OK result sends the decoded text (result_type 1)
        // or the literal "null" (result_type 2) to the device, and a cancel sends "null" too; in
        // each case the live activity reopens when a device bean is known.
        if (resultCode == RESULT_OK && requestCode == PHOTORESULTCODE_QR) {
            LogUtils.iTag("QRCode", "start");
            DdyDeviceCommandHelper helper = DdyDeviceCommandHelper.getInstance();
            DdyOrderInfo orderInfo = OrderManager.getInstance().orderInfos;
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    // Returning here also skips reopening the live activity.
                    return;
                }
                // 1: 解析成功, 2: 解析失败
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    helper.qrcode(orderInfo, result, new DdyDeviceCommandContract.Callback<String>() {
                        @Override
                        public void success(String obj) {
                            LogUtils.iTag("QRCode", "broadcastSuccess");
                        }

                        @Override
                        public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                            ToastUtils.showLong("发送二维码失败" + msg);
                        }
                    });
                } else if (bundle.getInt("result_type") == 2) {
                    // On a decode failure the device still receives the literal text "null", and
                    // the failure toast is shown only once that send succeeds.
                    helper.qrcode(orderInfo, "null", new DdyDeviceCommandContract.Callback<String>() {
                        @Override
                        public void success(String obj) {
                            ToastUtils.showLong("解析二维码失败");
                            LogUtils.iTag("QRCode", "broadcastSuccess");
                        }

                        @Override
                        public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                            ToastUtils.showLong("发送二维码失败" + msg);
                        }
                    });
                }
            }
            // Also reached when data is null; reopens the live screen for the device that started
            // the scan.
            if (mwySdkBean != null) {
                HuaWeiLiveActivity.toHuaWeiLiveActivity(this, mwySdkBean);
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == PHOTORESULTCODE_QR) {
            DdyDeviceCommandHelper.getInstance().qrcode(OrderManager.getInstance().orderInfos, "null", new DdyDeviceCommandContract.Callback<String>() {
                @Override
                public void success(String obj) {
                    LogUtils.iTag("QRCode", "broadcastSuccess");
                    ToastUtils.showLong("取消获取二维码");
                }

                @Override
                public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                    ToastUtils.showLong("发送二维码失败" + msg);
                }
            });
            if (mwySdkBean != null) {
                HuaWeiLiveActivity.toHuaWeiLiveActivity(this, mwySdkBean);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 100 resumes the camera request saved by the LiveCameraEvent handler; since only one
        // permission was asked for, the grant is judged from grantResults[0] alone.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS_CAMERA) {
            if (permissions != null) {
                if ((grantResults != null && (grantResults.length > 0)) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {   //同意了授权
                    if (isCamera) {
                        // If mInfo is null, no camera event has arrived, so nothing is opened.
                        if (mInfo != null) {
                            openCamera(mInfo, mJson);
                        }
                    } else {
                        openPhoto();
                    }
                } else // 用户拒绝了授权
                {
                    ToastUtils.showLong("权限被拒绝，无法拍照");
                }
            }
        } else if (requestCode == REQUEST_CODE_ASK_PERMISSIONS_RECORD_AUDIO) {
            // Code 102 comes from the RecordEvent handler's microphone request.
            if (permissions != null) {
                if ((grantResults != null && (grantResults.length > 0)) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {   //同意了授权
                    if (mwySdkBean != null) {
                        // Starts the live screen from the base context, while the QR path passes
                        // this activity.
                        HuaWeiLiveActivity.toHuaWeiLiveActivity((getBaseContext()), mwySdkBean);
                    }
                } else // 用户拒绝了授权
                {
                    ToastUtils.showLong("权限被拒绝，无法语音");
                }
            }
        }
    }

    /**
     * 语音权限
     *
     * @param recordEvent
     */
    public void onEventMainThread(LiveEvent.RecordEvent recordEvent) {
        int event = recordEvent.event;
        mwySdkBean = recordEvent.mwySdkBean;
        // Only event value 3 asks for the microphone; any other value only stores the bean.
        if (event == 3) {
            int permission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS_RECORD_AUDIO);
            } else {
                if (mwySdkBean != null) {
                    HuaWeiLiveActivity.toHuaWeiLiveActivity((getBaseContext()), mwySdkBean);
                }
            }
        }
    }

    private void setBottomTable(int atTab) {
        // getTabAt returns null for an index outside the three tabs (such as 3, or a bad push
        // value), and the guard then leaves both the selection and tableat unchanged.
        TabLayout.Tab tab = tablayout.getTabAt(atTab);
        if (tab != null) {
            tableat = atTab;
            tab.select();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.iTag("main", "onNewIntent");
        // setIntent makes the following getIntent call read the new extras; a missing "tableat"
        // selects tab 0, and the local variable shadows the field.
        setIntent(intent);
        int tableat = getIntent().getIntExtra("tableat", 0);
        setBottomTable(tableat);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the shared small loading dialog when leaving the foreground; onRestart does
        // the same on return.
        CommSmallLoadingDialog.dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this instance with OrderManager on every resume.
        OrderManager.getInstance().setmActivity(this);
        PhoneBindActivity.tryToAskBindPhoneDialog(this, getCurrentContext());

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommSmallLoadingDialog.dismissDialog();
    }


    private void showTeenModelDialog() {
        // If teen mode is on, opens the teen main screen; otherwise the dialog shows at most once
        // per calendar day. For example, a stored "teen_model_show_date" equal to today's
        // yyyy-MM-dd string skips the dialog, and a different date shows it and stores today.
        boolean isOpen = SharepreferenceUtils.getSharedPreferencesToBoolean("teen_model_status", false);
        if (isOpen) {
            TeenModelMianActivity.toTeenModelMianActivity(MainActivity.this);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdf.format(new Date(System.currentTimeMillis()));
            boolean bShowed = currentDate.equals(SharepreferenceUtils.getSharedPreferencesToString("teen_model_show_date", ""));
            if (!bShowed) {
                TeenModelDialog.showDialog(MainActivity.this);
                SharepreferenceUtils.setSharedPreferencesToString("teen_model_show_date", currentDate);
            }
        }
    }


    private void showDulletinDialog() {
    }

    private void showDurationCardDialog() {
        // The duration card is considered only when no bulletin info is held; DialogLogicUtils
        // then makes the final decision.
        if (LoginManager.getInstance().getBulletinInfo() == null) {
            if (DialogLogicUtils.getInstance().needShowDurationCard()) {
                DurationCardDialog.showDialog(MainActivity.this);
            }
        }
    }

    private void showIndexCenterAdDialog() {
    }

    private void showSdkInterstitialAd() {
    }

    @Override
    public void onBackPressed() {
        eixt();
    }

    private void eixt() {
        // The first press, or any press more than 3000 ms after the recorded one, records the time
        // and shows the exit toast; a press within 3000 ms marks the upload status as ended and
        // kills the process. For example, presses at t=0 and t=2500 exit, while presses at t=0 and
        // t=4000 only restart the window.
        if (clickBackTime == 0) {
            clickBackTime = System.currentTimeMillis();
            ToastUtils.showLong(getResources().getString(R.string.common_message_exit_app));
        } else {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - clickBackTime) > EXIT_APP_TIME_INTERVAL) {
                clickBackTime = nowTime;
                ToastUtils.showLong(getResources().getString(R.string.common_message_exit_app));
            } else {
                //退出
                SharepreferenceUtils.setSharedPreferencesToString("uploadStatus", "end");
                // The process kill is requested before finish is called.
                BaseApplication.getInstance().onKillProcess();
                finish();
            }
        }
    }

    @Override
    public void setPresenter(MainActivityContract.IPrestenter presenter) {
        iPrestenter = presenter;
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public FragmentActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        // The empty-string prefix turns a null msg into the text "null".
        ToastUtils.showLong("" + msg);
    }

    @Override
    public void showVersionUpdateDialog(UpdateInfo updateInfo) {
        VersionUpdateDialog.showDialog(this, updateInfo);
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK singleton, then unregisters so that EventBus stops delivering events to
        // this destroyed activity.
        PangleSdk.getInstance().destroy();
        LogUtils.iTag("XBYModel", "mainactivity --- onDestroy" );
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setCurrentPageSelected(int position) {
        this.position = position;
    }

    private void processPushOpen() {
        // Copies every intent extra into a string map; Bundle.getString returns null for values
        // that are not strings, so those keys map to null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Map<String, String> extras = new HashMap<>();
            for (String key : bundle.keySet()
                    ) {
                extras.put(key, bundle.getString(key));
            }
            processPushOpen(extras);
        }
    }

    private void processPushOpen(Map<String, String> extras) {
        if (extras != null) {
            // openType chooses the action and data is its argument. When needLogin is "1" and
            // nobody is logged in, only the login screen opens and the push target is not
            // followed.
            String openType = extras.get("openType");
            String needLogin = extras.get("needLogin");
            String data = extras.get("data");

            if (TextUtils.isEmpty(openType))
                return;

            if ((!TextUtils.isEmpty(needLogin)) && "1".equals(needLogin) && (!LoginManager.getInstance().isLogin())) {
                LoginActivity.toLoginActivity(this);
            } else {
                switch (openType) {
                    case "TAB":
                        if (!TextUtils.isEmpty(data)) {
                            // For TAB, data is a tab index as text, so "2" selects the my tab;
                            // Integer.valueOf throws on text that is not a number.
                            setBottomTable(Integer.valueOf(data));
                        }
                        break;
                    case "NL":   //  打开目标页面
                        if (!TextUtils.isEmpty(data)) {
                            String url = data;
                            // When needLogin is "1", the URL is first rewritten by PresetManger;
                            // otherwise data is opened as given.
                            if ((!TextUtils.isEmpty(needLogin)) && "1".equals(needLogin)) {
                                url = PresetManger.getInstance().getExecuteUrl(data);
                            }
                            WXPayEntryActivity.toWXPayEntryActivity(this, url, "", 0);
                        }
                        break;
                    case "ACTIVITY":  //  打开目标页面
                        if (!TextUtils.isEmpty(data)) {
                            // For ACTIVITY, data is a class name started within this app's
                            // package.
                            ActivityUtils.startActivity(AppUtils.getAppPackageName(), data);
                        }
                        break;
                }
            }
        }

    }

    @Override
    public void showCouponDialog(NoReadCouponResponeInfo responeInfo) {
        // The dialog shows only when Datas holds unread coupons, but the counts are updated for
        // any non-null response while a user is logged in.
        if (responeInfo != null && LoginManager.getInstance().isLogin()) {
            //未读优惠券
            if (!CollectionUtils.isEmpty(responeInfo.Datas)) {
                CouponTipsDialog.showDialog(this, responeInfo);
            }
            updateCouponNum(responeInfo);
        }
    }

    @Override
    public void toUpdateGuide(UpdateGuideResponse updateGuideResponse) {
        UpdateGuideActivity.start(this, updateGuideResponse);
    }

    private void initCoupon() {
        // The same presenter call as the ShowCouponDialog handler, but with a null key.
        iPrestenter.getCouponActivity(null);
    }
}
