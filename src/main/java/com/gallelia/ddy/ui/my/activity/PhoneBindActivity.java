/*
 * Binds a phone number with an SMS code in two modes, chosen by whether a PhoneBingExtraInfo extra
 * was passed. Without it, the logged-in account binds the number and its user info is reloaded.
 * With it, a third-party login binds the number and then signs in with the returned UserInfo.
 * Static helpers show a confirm dialog that opens this screen. Both modes validate input the same
 * way, show a loading dialog and finish through BindListener, which posts PhoneBingSuccessEvent on
 * success.
 */
package com.gallelia.ddy.ui.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.CommonTipDialog;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.login.view.VerifiView;
import com.gallelia.ddy.ui.my.bean.deliver.PhoneBingExtraInfo;
import com.gallelia.ddy.ui.my.bean.request.PhoneBindRequestInfo;
import com.gallelia.ddy.ui.my.bean.request.ThirdLoginAndBindTelInfo;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.model.PhoneBindModel;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号：已登录账号绑定（account_bind_phone），或第三方登录时绑定并登录（third_login_bind）。
 */
public class PhoneBindActivity extends LocalActivity {
    /**
     * Key of the intent extra that holds the third-party info; when the extra is absent, the
     * screen runs in the logged-in mode.
     */
    private static final String EXTRA_THIRD = "third_login_info";
    /**
     * 本次运行已经问过是否绑定手机，不再重复询问
     */
    private static boolean sAsked = false;

    /**
     * Null in the logged-in mode; it is read once in onCreate and checked by submit and
     * BindListener.
     */
    private PhoneBingExtraInfo mThirdInfo;
    private EditText mEdtPhone;
    private VerifiView mVerifiView;
    private TextView mTxtSubmit;
    private PhoneBindModel mModel;

    public static void toPhoneBindActivity(Context context) {
        toPhoneBindActivity(context, null);
    }

    public static void toPhoneBindActivity(Context context, PhoneBingExtraInfo info) {
        Intent intent = new Intent(context, PhoneBindActivity.class);
        if (info != null) {
            intent.putExtra(EXTRA_THIRD, info);
        }
        // A context that is not an Activity has no task to start into, so NEW_TASK is added; an
        // Activity starts this screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 第三方账号未绑定手机：询问后去绑定
     */
    public static void tryToAskBindPhoneDialog(final Activity activity, final PhoneBingExtraInfo info) {
        // The activity also serves as the dialog context. This prompt does not check or set
        // sAsked, so it can show on every call.
        askDialog(activity, activity, info);
    }

    /**
     * 已登录但未绑定手机的账号，每次运行询问一次
     */
    public static void tryToAskBindPhoneDialog(Activity activity, Context context) {
        // Skips the prompt when it was already asked in this process, when no one is logged in, or
        // when the phone is already bound. sAsked is set before the dialog shows, so a cancelled
        // prompt is not asked again either.
        if (sAsked || !LoginManager.getInstance().isLogin() || LoginManager.getInstance().isBindPhone()) {
            return;
        }
        sAsked = true;
        askDialog(activity, context, null);
    }

    private static void askDialog(final Activity activity, Context context, final PhoneBingExtraInfo info) {
        // A null or finishing activity cannot host the dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonTipDialog dialog = new CommonTipDialog(context);
        dialog.setTipTitle(context.getString(R.string.phone_bind_title));
        dialog.setTipText(context.getString(R.string.phone_bind_ask));
        dialog.setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                // Starts the screen from the activity rather than from the dialog context, so
                // NEW_TASK is not added.
                toPhoneBindActivity(activity, info);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        // Null when the screen was started without third-party info, which selects the logged-in
        // mode.
        mThirdInfo = (PhoneBingExtraInfo) getIntent().getSerializableExtra(EXTRA_THIRD);
        mModel = new PhoneBindModel();

        ImageView back = (ImageView) findViewById(R.id.activity_phone_bind_img_back);
        mEdtPhone = (EditText) findViewById(R.id.activity_phone_bind_edt_phone);
        mVerifiView = (VerifiView) findViewById(R.id.activity_phone_bind_verifi_view);
        mTxtSubmit = (TextView) findViewById(R.id.activity_phone_bind_txt_submit);
        // 3: 换绑手机的验证码；第三方登录时账号尚未登录，用注册验证码（5）
        mVerifiView.setInfo(this, mThirdInfo == null ? 3 : 5);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public String getPhoneNumber() {
        // Not trimmed, so spaces count toward the 11-character length check in submit.
        return mEdtPhone.getText().toString();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: phone not empty, exactly 11
     * characters, code not empty, code at least 4 characters, network connected. A 10-character
     * number fails at the second check, and only input that passes all checks is sent.
     */
    private void submit() {
        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(getString(R.string.login_phone_empty));
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showLong(getString(R.string.phone_format));
            return;
        }
        String code = mVerifiView.getVerifiCode();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(getString(R.string.verifi_code_empty));
            return;
        }
        if (code.length() < 4) {
            ToastUtils.showLong(getString(R.string.login_verifi_code_four));
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_net));
            return;
        }
        // BindListener dismisses this dialog on both success and error, in either mode.
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        if (mThirdInfo == null) {
            PhoneBindRequestInfo info = new PhoneBindRequestInfo();
            info.UCID = LoginManager.getInstance().getUCID();
            info.Phone = phone;
            info.VerifyCode = code;
            // The phone is handed to the listener so that, after success, it can store and
            // announce the exact number that was submitted.
            mModel.loadToSer(new BindListener(phone), info);
        } else {
            ThirdLoginAndBindTelInfo info = new ThirdLoginAndBindTelInfo();
            info.ConnectType = mThirdInfo.ConnectType;
            info.OpenId = mThirdInfo.OpenId;
            info.UID = mThirdInfo.UID;
            info.BulletinId = mThirdInfo.BulletinId;
            info.Phone = phone;
            info.VerifyCode = code;
            mModel.loadThirdToSer(new BindListener(phone), info);
        }
    }

    private class BindListener implements IUIDataListener {
        /**
         * Captured at submit time, so editing the field while the request runs does not change the
         * number that is saved or posted.
         */
        private final String mPhone;

        BindListener(String phone) {
            mPhone = phone;
        }

        @Override
        public void uiDataSuccess(Object object) {
            CommSmallLoadingDialog.dismissDialog();
            BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
            // Toasted whatever the code, so failures show the server's reason.
            if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                ToastUtils.showLong(resultWrapper.msg);
            }
            // Any code other than 1 keeps the screen open for another try.
            if (resultWrapper == null || resultWrapper.code != 1) {
                return;
            }
            // In the logged-in mode the cached PhoneNumber is updated right away, and then the
            // full user info is requested again from the server by UCID.
            if (mThirdInfo == null) {
                UserInfo userInfo = LoginManager.getInstance().getInfo();
                if (userInfo != null) {
                    userInfo.PhoneNumber = mPhone;
                }
                new LoginActivityModel(PhoneBindActivity.this).requestUserInfoToSer(LoginManager.getInstance().getUCID());
            } else if (resultWrapper.data instanceof UserInfo) {
                // 第三方账号绑定后即登录
                UserInfo userInfo = (UserInfo) resultWrapper.data;
                // Third-party mode logs in only when data is a UserInfo: old user info is cleared,
                // the new one is saved under "share_name_file"/"user_Info", and then
                // LoginSuccessEvent is posted. If data is not a UserInfo, only the bind event
                // below is posted.
                LoginManager.getInstance().clearUserInfo();
                SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "user_Info", userInfo);
                EventBus.getDefault().post(new MyEvent.LoginSuccessEvent(userInfo, 0));
            }
            // Posted in both modes after a code-1 result, just before the screen closes.
            EventBus.getDefault().post(new MyEvent.PhoneBingSuccessEvent(mPhone));
            finish();
        }

        @Override
        public void uiDataError(Exception error) {
            CommSmallLoadingDialog.dismissDialog();
            // Falls back to the no-network text when the error is null or has no message.
            ToastUtils.showLong(error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.no_net));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing if the screen is destroyed during a request, then
        // releases the model.
        CommSmallLoadingDialog.dismissDialog();
        mModel.destory();
    }
}
