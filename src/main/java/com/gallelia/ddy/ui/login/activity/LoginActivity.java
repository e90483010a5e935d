/*
 * Login screen. Phone-and-password login is checked in submit and sent through LoginActivityModel,
 * along with the stored last notice read time and bulletin id. The WeChat and QQ buttons hand off
 * to WXModel and QQModel, and QQ results return through the ILoginCallback methods. The
 * saved-account popup fills or clears the input fields through its callbacks. The activity stays
 * registered on EventBus from onCreate to onDestroy and closes itself when a LoginSuccessEvent
 * arrives, whichever path logged in.
 */
package com.gallelia.ddy.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.qq.QQModel;
import com.base.weixin.WXModel;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.jzwh.pptdj.inf.qqwx.ILoginCallback;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.model.GetQQUnionidModel;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.bean.AccountInfo;
import com.gallelia.ddy.ui.login.bean.request.LoginRequestInfo;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.login.view.PwdView;
import com.gallelia.ddy.ui.login.view.TelView;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.pop.AccountListPop;
import com.gallelia.ddy.umeng.bean.QQUserInfo;

import de.greenrobot.event.EventBus;

/**
 * 手机号密码登录；可选保存过的账号，可去注册、忘记密码。
 * nextStep 随登录成功事件带回，告诉调用方登录后接着做什么。
 * 微信、QQ 登录：QQ 的登录结果回到 ILoginCallback，先取 unionid，再走第三方登录。
 */
public class LoginActivity extends LocalActivity implements View.OnClickListener, AccountListPop.AccountListCallBack, ILoginCallback {
    private static final String EXTRA_NEXT_STEP = "nextStep";
    private ImageView mImgBack;
    private TelView mEdtPhoneNum;
    private ImageView mImgAccountList;
    private PwdView mEdtPassword;
    private TextView mTxtLogin;
    private TextView mTxtRegister;
    private TextView mTxtForgetPwd;
    /**
     * Built in onCreate with the nextStep extra and released in onDestroy; both password and QQ
     * logins go through it.
     */
    private LoginActivityModel mModel;

    public static void toLoginActivity(Context context) {
        // A nextStep of 0 is also the value onCreate reads when the extra is absent.
        toLoginActivity(context, 0);
    }

    public static void toLoginActivity(Context context, int nextStep) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_NEXT_STEP, nextStep);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered first, so the LoginSuccessEvent handler is active for the whole life of the
        // screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mModel = new LoginActivityModel(this, getIntent().getIntExtra(EXTRA_NEXT_STEP, 0));
        mImgBack = (ImageView) findViewById(R.id.activity_login_img_back);
        mEdtPhoneNum = (TelView) findViewById(R.id.activity_login_edt_phone_number);
        mImgAccountList = (ImageView) findViewById(R.id.activity_login_img_account_list);
        mEdtPassword = (PwdView) findViewById(R.id.activity_login_edt_password);
        mTxtLogin = (TextView) findViewById(R.id.activity_login_txt_login);
        mTxtRegister = (TextView) findViewById(R.id.activity_login_txt_register);
        mTxtForgetPwd = (TextView) findViewById(R.id.activity_login_txt_forget_pwd);
        mImgBack.setOnClickListener(this);
        mImgAccountList.setOnClickListener(this);
        mTxtLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        findViewById(R.id.activity_login_txt_wx).setOnClickListener(this);
        findViewById(R.id.activity_login_txt_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_login_img_back) {
            finish();
        } else if (id == R.id.activity_login_img_account_list) {
            AccountListPop.showPopupWindow(this, mEdtPhoneNum, this);
        } else if (id == R.id.activity_login_txt_login) {
            submit();
        } else if (id == R.id.activity_login_txt_register) {
            RegisterActivity.toRegisterActivity(this);
        } else if (id == R.id.activity_login_txt_forget_pwd) {
            ForgetPasswordActivity.toForgetPasswordActivity(this);
        } else if (id == R.id.activity_login_txt_wx) {
            // Only a false result from sendAuth is handled here, with a toast.
            if (!WXModel.getInstance().sendAuth()) {
                ToastUtils.showLong(getString(R.string.login_wx_not_installed));
            }
        } else if (id == R.id.activity_login_txt_qq) {
            // The activity is both the context and the callback, so the result arrives in
            // loginSuccess or loginFailed.
            QQModel.getInstance().login(this, this);
        }
    }

    /**
     * QQ 授权成功：没有 unionid 时先取 unionid（结果再回到这里），有了就去第三方登录。
     */
    @Override
    public void loginSuccess(Object userInfo) {
        // The callback object is expected to be a QQUserInfo; any other type throws
        // ClassCastException here.
        final QQUserInfo info = (QQUserInfo) userInfo;
        if (TextUtils.isEmpty(info.unionid)) {
            new GetQQUnionidModel(info, this).execute();
            return;
        }
        // Posted with runOnUiThread so the dialog and the model call run on the main thread,
        // whichever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommSmallLoadingDialog.showDialog(LoginActivity.this, getString(R.string.request_ing));
                mModel.loginQQThirdStart(LoginActivity.this, info);
            }
        });
    }

    @Override
    public void loginFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty message falls back to the generic third-party failure text.
                ToastUtils.showLong(TextUtils.isEmpty(msg) ? getString(R.string.login_third_failed) : msg);
            }
        });
    }

    private void submit() {
        String phone = mEdtPhoneNum.getText().toString().trim();
        // The phone rules match the reset screen: non-empty, then exactly 11 trimmed characters.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(getString(R.string.login_phone_empty));
            return;
        } else if (phone.length() != 11) {
            ToastUtils.showLong(getString(R.string.phone_format));
            return;
        }
        String password = mEdtPassword.getPassword();
        // Only emptiness is checked for the password here, unlike the length and character rules
        // on the reset screen.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(getString(R.string.login_pwd_empty));
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_net));
            return;
        }
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        LoginRequestInfo info = new LoginRequestInfo();
        info.PhoneNumber = phone;
        info.PassWord = password;
        // Both values default to 0 when nothing is stored yet; on a first install, for example,
        // the request carries LastReadTime 0 and BulletinId 0.
        info.LastReadTime = MySharepreferenceUtil.getSharePreLong(this, "share_name_file", "notice_message_read_last_time", 0L);
        info.BulletinId = SharepreferenceUtils.getSharedPreferencesToInt("BulletinId", 0);
        mModel.requestLoginToSer(info);
    }

    @Override
    public void onItemChoose(AccountInfo info) {
        mEdtPhoneNum.setText(info.userName);
        mEdtPassword.setPassword(info.passWord);
    }

    @Override
    public void onItemDelete(AccountInfo info) {
        // Compares against the untrimmed field text, so the fields are cleared only when they hold
        // exactly the deleted account's name; a trailing space, for example, keeps them.
        if (TextUtils.equals(info.userName, mEdtPhoneNum.getText().toString())) {
            mEdtPhoneNum.setText("");
            mEdtPassword.setPassword("");
        }
    }

    public void onEventMainThread(MyEvent.LoginSuccessEvent loginSuccessEvent) {
        // Any successful login, by password or third party, closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the account popup so that it is not left attached to a destroyed window.
        AccountListPop.dissmissDialog();
        mModel.destory();
        EventBus.getDefault().unregister(this);
    }
}
