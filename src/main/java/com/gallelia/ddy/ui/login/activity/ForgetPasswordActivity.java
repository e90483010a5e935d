/*
 * Reset-password screen: the user enters a phone number, an SMS code obtained through the
 * VerifiView and a new password. submit checks the inputs locally in a fixed order and stops at
 * the first failure with a toast. Only when every check passes and the network is up does it show
 * a loading dialog and pass phone, password and code to the presenter. The presenter is created in
 * onCreate and released in onDestroy.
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

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.RegexUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.contract.ForgetPasswrodActivityContract;
import com.gallelia.ddy.ui.login.presenter.ForgetPasswordActivityPresenter;
import com.gallelia.ddy.ui.login.view.PwdView;
import com.gallelia.ddy.ui.login.view.TelView;
import com.gallelia.ddy.ui.login.view.VerifiView;

/**
 * 忘记密码：手机号 + 短信验证码 + 新密码
 */
public class ForgetPasswordActivity extends LocalActivity implements ForgetPasswrodActivityContract.IView, View.OnClickListener {
    private ImageView mImgBack;
    private TelView mEdtPhoneNum;
    private PwdView mEdtPassword;
    private VerifiView mVerifiView;
    private TextView mTxtSubmit;
    private ForgetPasswrodActivityContract.IPresenter mPresenter;

    public static void toForgetPasswordActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mImgBack = (ImageView) findViewById(R.id.activity_forget_password_img_back);
        mEdtPhoneNum = (TelView) findViewById(R.id.activity_forget_password_edt_phone_number);
        mEdtPassword = (PwdView) findViewById(R.id.activity_forget_password_edt_password);
        mVerifiView = (VerifiView) findViewById(R.id.activity_forget_password_verifi_view);
        mTxtSubmit = (TextView) findViewById(R.id.activity_forget_password_txt_submit);
        mVerifiView.setInfo(this, 2);
        mPresenter = new ForgetPasswordActivityPresenter(this);
        mImgBack.setOnClickListener(this);
        mTxtSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_forget_password_img_back) {
            finish();
        } else if (v.getId() == R.id.activity_forget_password_txt_submit) {
            submit();
        }
    }

    private void submit() {
        String phone = getPhoneNumber();
        // Phone checks come first: non-empty, then exactly 11 characters after trimming; for
        // example, "12345" fails the length check.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(getString(R.string.login_phone_empty));
            return;
        } else if (phone.length() != 11) {
            ToastUtils.showLong(getString(R.string.phone_format));
            return;
        }
        String code = mVerifiView.getVerifiCode();
        // The code must have at least 4 characters; longer codes are not rejected here.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            ToastUtils.showLong(getString(R.string.login_verifi_code_four));
            return;
        }
        String password = mEdtPassword.getPassword();
        // Password checks run in order: non-empty, at least 6 characters, then only letters,
        // digits and the listed symbols. For example, "abc12" fails the length rule, and "abc 123"
        // fails the character rule because of the space.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(getString(R.string.login_pwd_empty));
            return;
        } else if (password.length() < 6) {
            ToastUtils.showLong(getString(R.string.login_pwd_six));
            return;
        } else if (!RegexUtils.isMatch("^[a-zA-Z0-9\\!\\@\\#\\￥\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.]+$", password)) {
            ToastUtils.showLong(getString(R.string.mmgssryw));
            return;
        }
        // The network is checked last, so input mistakes are reported even while offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_net));
            return;
        }
        // Shown just before the presenter call, after every check has passed.
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        // Arguments go in the order phone, password, code, matching IPresenter.load.
        mPresenter.load(phone, password, code);
    }

    /**
     * Returns trimmed text, so surrounding spaces do not count towards the 11-character rule.
     */
    public String getPhoneNumber() {
        return mEdtPhoneNum.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        mPresenter.destory();
    }
}
