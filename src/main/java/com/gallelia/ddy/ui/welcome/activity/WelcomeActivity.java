/*
 * Acts as the entry screen. On create it registers for EventBus events, starts the ad and preset
 * requests, and waits for a finishGetPreset event. When that event arrives, a stored privacy flag
 * of false brings up the privacy dialog: agreeing saves the flag, initializes push statistics and
 * then runs init and invoke, while refusing finishes the screen. Otherwise init and invoke run at
 * once. invoke starts auto-login when possible and creates the presenter, which receives the skip
 * and background clicks and calls back through the view methods.
 */
package com.gallelia.ddy.ui.welcome.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.MetaDataUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.IPUtil;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.SDUtils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.lib_mq.MqModel;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.manager.StatisticsManager;
import com.gallelia.ddy.push.reciver.MyPushClickHandler;
import com.gallelia.ddy.push.reciver.MyPushMessageHandler;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.view.PrivacyDialog;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.contract.WelcomeActivityContract;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.welcome.presenter.WelcomeActivityPresenter;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import de.greenrobot.event.EventBus;

/**
 * 应用入口界面
 */
public class WelcomeActivity extends LocalActivity implements WelcomeActivityContract.IView {

    private LinearLayout mSkipLy;
    private TextView mTime;
    private ImageView welcomeBgImg;
    private WelcomeActivityContract.IPresenter iPresenter;


    private ImageView partnershipImage;


    private RelativeLayout mSplashContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLog.i(BaseApplication.class.getSimpleName(), "BaseApplication = oncreate - 3");
        setContentView(R.layout.activity_welcome);
        // Registered here and unregistered in onDestroy; both onEventMainThread methods are
        // delivered only during that span.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();//指引点击监听
        // Resets this stored flag to false on every launch of the screen.
        SPUtils.getInstance().put("remind_slow_network", false);
    }

    public void initView() {
        mSplashContainer = (RelativeLayout) findViewById(R.id.splash_container);
        welcomeBgImg = findViewById(R.id.ag_bg_img);
        mSkipLy = (LinearLayout) findViewById(R.id.stikp_layout);
        mTime = (TextView) findViewById(R.id.timer_conter);
        partnershipImage = (ImageView) findViewById(R.id.partnershipImage);
        // The logo is swapped only when the LOGO_TYPE meta-data value matches this string exactly.
        if (TextUtils.equals(MetaDataUtils.getMetaDataInApp("LOGO_TYPE"), "ddylogo")) {
            partnershipImage.setImageResource(R.drawable.start_logo_old);
        }
    }

    public void initData() {
        ADManager.getInstance().requestSdkAdConfig();
        ADManager.getInstance().getAdList();
        PresetManger.getInstance().initPresetInfo();
        PresetManger.getInstance().sendGetRequest();
    }

    public void initListener() {
        mSkipLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iPresenter stays null until countDown runs, so taps made before then are
                // ignored.
                if (iPresenter != null) {
                    iPresenter.enterMainActivity();
                }
            }
        });

        welcomeBgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPresenter != null) {
                    iPresenter.adClickEvent(v);
                }
            }
        });
    }

    @Override
    public ImageView getWelcomeIv() {
        return welcomeBgImg;
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public void showAdView(String startpicurl) {
        if ("".equals(startpicurl)) {
            mSkipLy.setVisibility(View.VISIBLE);
        } else {
            mSkipLy.setVisibility(View.VISIBLE);
            if (welcomeBgImg != null) {
            }
        }
    }

    @Override
    public void timeShow(long millisUntilFinished) {
        // Integer division truncates: 4999 ms shows as 4 seconds.
        mTime.setText((millisUntilFinished / 1000) + "秒");
    }


    @Override
    protected void onDestroy() {
        // Ad views are removed from the container before the superclass tears the activity down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the whole process instead of finishing the activity, and the event is
            // reported as consumed.
            System.exit(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public Bundle getIntentBundle() {
        // getExtras returns null when the launching intent carries no extras.
        return getIntent().getExtras();
    }

    @Override
    public RelativeLayout getAdContainer() {
        return mSplashContainer;
    }

    public void invoke() {
        countDown();
    }

    private void countDown() {
        // 自动登陆
        if (LoginManager.getInstance().isLogin()) {
            UserInfo userInfo = LoginManager.getInstance().getInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.AutoLoginToken)) {
                CLog.d(WelcomeActivity.class.getSimpleName(), "AutoLoginToken present");
                new LoginActivityModel(this).requestAutoLoginToSer();
            }
        }
        iPresenter = new WelcomeActivityPresenter(this);
        iPresenter.onStart();
        iPresenter.finishGetPreset();
    }

    public void onEventMainThread(MyEvent.finishGetPreset event) {
        // The flag defaults to true when it was never stored, so the dialog appears only after
        // false has been saved.
        if (!SharepreferenceUtils.getSharedPreferencesToBoolean("privacy_is_agree", true)) {
            PrivacyDialog.showDialog(this, new ICommonTipCallBack() {
                @Override
                public void onOK() {
                    SharepreferenceUtils.setSharePreferencesToBoolean("privacy_is_agree", true);
                    // In this method, push statistics are initialized only in the agree branch,
                    // just before the shared init and invoke.
                    UmengStatisticalManager.init(BaseApplication.getInstance(), new MyPushMessageHandler(), new MyPushClickHandler());
                    init();
                    invoke();
                }

                @Override
                public void onCancel() {
                    //用户不同意隐私政策时不初始化任何SDK，直接关闭页面。
                    finish();
                }
            });
        } else {
            init();
            invoke();
        }
    }

    /**
     * Sets up the utility and third-party libraries in a fixed order; it runs only once privacy
     * has been accepted.
     */
    private void init() {

        IPUtil.init();

        StatisticsManager.getInstance().BuriedPoint(1);

        // init bugly
        CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", false);

        //Util类初始化
        Utils.init(getApplication());
        SDUtils.init(getApplication());

        MqModel.getInstance(getApplication()).initMeiqiaSDK();
        ZXingLibrary.initDisplayOpinion(getApplication());
    }


    public void onEventMainThread(MyEvent.MyAdvertEvent event) {
        // Stores whether the advert event succeeded in the named preferences file.
        MySharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_ADVERT", event.isSuccess);
    }

    @Override
    protected void onResume() {
        // After the activity has been stopped once, returning to it goes straight to the main
        // screen through the presenter instead of showing the splash again.
        if (forceGoMain && iPresenter != null) {
            iPresenter.enterMainActivity();
        }
        super.onResume();
    }

    private boolean forceGoMain = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Set after the superclass stop so that the next onResume takes the direct route to the
        // main screen.
        forceGoMain = true;
    }

}
