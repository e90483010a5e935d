/*
 * Runs the settings screen: it binds the setting rows, restores and saves the no-Wi-Fi reminder
 * switch in shared preferences, and sends each row tap through one onClick switch. The version
 * check goes through SettingActivityPresenter, which reports back through the
 * SettingActivityContract.IView methods near the end of the class. The help, privacy,
 * order-exception and device-lock rows open other screens. The last two of these first send
 * logged-out users to login. Views are looked up in initView, and initData creates the presenter.
 * Both must have run before initListener attaches the handlers and before any click arrives.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.manager.DeviceLockManager;
import com.gallelia.ddy.tools.utils.UpDateVersionUtil;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.contract.SettingActivityContract;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;
import com.gallelia.ddy.ui.my.inf.IDeviceLockEnableLockLoad;
import com.gallelia.ddy.ui.my.presenter.SettingActivityPresenter;
import com.gallelia.ddy.ui.update.view.VersionLatestDialog;
import com.gallelia.ddy.ui.update.view.VersionUpdateDialog;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

/**
 * desc   :设置页面
 */
public class SettingActivity extends BaseActivity implements SettingActivityContract.IView,View.OnClickListener{


    private ImageView backBtn;//返回按钮

    private RelativeLayout useHelpRL;//使用帮助

    private RelativeLayout checkUpdateRL;//检查更新

    private RelativeLayout aboutUsRL;//关于我们

    private RelativeLayout privacyRL;//隐私协议

    private RelativeLayout authorityRL;//系统授权

    private RelativeLayout mRlaDeviceLock;//云机锁

    private CheckBox noWiFiWarnCheckBox;//无wifi提醒选框

    private TextView showNeedUpdateTV;//是否需要更新

    /**
     * Row for the order-exception page; it is bound and given a listener like the rows above.
     */
    private View abnormalOrder;

    /**
     * Created in initData; the check-update click calls it directly, so initData must have run
     * before that row can be tapped.
     */
    private SettingActivityPresenter mPresenter;

    /**
     * @description //启动页面
     * @param context 上下文
     */
    public static void toSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    /**
     * @description //初始化view
     */
    @Override
    public void initView() {
        backBtn=findViewById(R.id.backBtn);
        useHelpRL=findViewById(R.id.useHelpRL);
        checkUpdateRL=findViewById(R.id.checkUpdateRL);
        aboutUsRL=findViewById(R.id.aboutUsRL);
        privacyRL=findViewById(R.id.layout_privacy);
        authorityRL=findViewById(R.id.layout_system_authority);
        noWiFiWarnCheckBox=findViewById(R.id.noWiFiWarnCheckBox);
        mRlaDeviceLock = (RelativeLayout) findViewById(R.id.activity_setting_rla_device_lock);
        // Shows the update marker only when UpDateVersionUtil.isNewVersion() is true, as it is
        // read once here at creation; it is not refreshed after a manual check.
        showNeedUpdateTV = findViewById(R.id.showNeedUpdate);
        abnormalOrder = findViewById(R.id.abnormalOrder);

        //显示最新版本
        showNeedUpdateTV.setVisibility(UpDateVersionUtil.isNewVersion() ? View.VISIBLE : View.GONE);
    }

    /**
     * @description //初始化数据
     */
    @Override
    public void initData() {
        // Defaults to true when the key was never written, so the reminder starts on; the checkbox
        // listener writes the same key.
        boolean noWiFiWarn_IsOpen = SharepreferenceUtils.getSharedPreferencesToBoolean("no_wifi_warn_switch", true);
        // Guards the lookup from initView in case the layout lacks the checkbox; initListener has
        // no such guard.
        if (noWiFiWarnCheckBox != null) {
            noWiFiWarnCheckBox.setChecked(noWiFiWarn_IsOpen);
        }
        mPresenter = new SettingActivityPresenter(this);
    }

    /**
     * @description //初始化监听器
     */
    @Override
    public void initListener() {
        // Dereferences the views found in initView, so this must run after initView or it throws
        // NullPointerException.
        backBtn.setOnClickListener(this);
        useHelpRL.setOnClickListener(this);
        checkUpdateRL.setOnClickListener(this);
        aboutUsRL.setOnClickListener(this);
        privacyRL.setOnClickListener(this);
        authorityRL.setOnClickListener(this);
        mRlaDeviceLock.setOnClickListener(this);
        abnormalOrder.setOnClickListener(this);

        // Each change logs a statistics event and then stores the new state under the key initData
        // reads. Any setChecked call made after this listener is attached also fires it.
        noWiFiWarnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UmengStatisticalManager.onEvent(SettingActivity.this, "20018");
                SharepreferenceUtils.setSharePreferencesToBoolean("no_wifi_warn_switch", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; a case that returns skips the rest of the method,
        // and a case that breaks only ends the switch.
        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.useHelpRL:
                // When the preset has no help URL, the tap does nothing; otherwise the page opens
                // with the help title.
                String helpPage = PresetManger.getInstance().getHelpPage();
                if(!TextUtils.isEmpty(helpPage)){
                    WXPayEntryActivity.toWXPayEntryActivity(SettingActivity.this,helpPage,getString(R.string.app_user_help),0);
                }
                break;
            case R.id.checkUpdateRL:
                UmengStatisticalManager.onEvent(SettingActivity.this, "20015");
                // With no connection, the method shows a toast and returns before the loading
                // dialog appears, so no dialog is left waiting.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.no_net));
                    return;
                }
                // Shows the loading dialog before the request; the presenter's answer arrives
                // through showVersionLatestDialog, showVersionUpdateDialog or showToast.
                CommSmallLoadingDialog.showDialog(this,"");
                mPresenter.versionUpdateCheck();
                break;
            case R.id.aboutUsRL:
                UmengStatisticalManager.onEvent(SettingActivity.this, "20016");
                AboutActivity.toAboutActivity(SettingActivity.this);
                break;
            case R.id.layout_privacy:
                UmengStatisticalManager.onEvent(SettingActivity.this, "20017");
                // Same pattern as help: an empty privacy URL means the tap has no effect.
                String privacyPage = PresetManger.getInstance().getPrivacyPage();
                if(!TextUtils.isEmpty(privacyPage)){
                    WXPayEntryActivity.toWXPayEntryActivity(SettingActivity.this,privacyPage,getString(R.string.app_privacy_statement), 0);
                }
                break;
            case R.id.layout_system_authority:
                AuthorityActivity.toAuthorityActivity(SettingActivity.this);
                break;
            case R.id.abnormalOrder:
                // The event is logged before the login check, so logged-out taps are counted too.
                UmengStatisticalManager.onEvent(this,"20024");
                //订单异常页面
                if (!LoginManager.getInstance().isLogin()) {
                    LoginActivity.toLoginActivity(this);
                    return;
                }
                OrderAbnormalActivity.toAbnormalActivity(this);
                break;
            case R.id.activity_setting_rla_device_lock:
                // Here the login check comes first, so the event below is only logged for
                // signed-in users.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginActivity.toLoginActivity(this);
                    return;
                }
                UmengStatisticalManager.onEvent(this,"30006");
                CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
                // Asks whether a lock is enabled. true leads through the pattern dialog, false
                // goes straight to the manager screen, and failed() does nothing.
                DeviceLockManager.getInstance(this).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
                    @Override
                    public void success(boolean enableLock) {
                        // Example: enableLock true shows the pattern dialog, and only LockSuccess
                        // opens the manager screen; with false the manager opens at once.
                        if (enableLock) {
                            DeviceLock9Dialog.showDialog(SettingActivity.this, new IDeviceLock9View() {
                                @Override
                                public void LockSuccess(String msg) { //解锁成功
                                    CLog.d(SettingActivity.class.getSimpleName(), "解锁成功！");
                                    // Starts the manager screen first and then dismisses the
                                    // pattern dialog, which is static, so it closes without a
                                    // reference to it.
                                    DeviceLockManagerActivity.toDeviceLockActivity(SettingActivity.this);
                                    DeviceLock9Dialog.dissmissDialog();
                                }

                                @Override
                                public void LockFail(String msg) { //解锁失败
                                    // A wrong pattern only logs; the dialog stays open.
                                    CLog.d(SettingActivity.class.getSimpleName(), "解锁失败！");
                                }
                            });
                        } else {
                            DeviceLockManagerActivity.toDeviceLockActivity(SettingActivity.this);
                        }
                    }

                    @Override
                    public void failed() {

                    }
                },0);
                break;
        }
    }

    @Override
    public void showToast(String errorMsg) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        ToastUtils.showLong("" + errorMsg);
    }

    @Override
    public void showVersionLatestDialog() {
        VersionLatestDialog.showDialog(this);
    }

    @Override
    public void showVersionUpdateDialog(UpdateInfo updateInfo) {
        VersionUpdateDialog.showDialog(this,updateInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any of the static dialogs this screen may have shown, so none stays tied to the
        // destroyed activity.
        CommSmallLoadingDialog.dismissDialog();
        VersionLatestDialog.dissmissDialog();
        VersionUpdateDialog.dissmissDialog();
    }
}
