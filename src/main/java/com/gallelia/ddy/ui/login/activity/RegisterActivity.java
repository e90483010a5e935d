/*
 * Shows a sign-up form and checks its fields locally. The fields are phone number, password,
 * verification code, an optional invite code and an agreement checkbox. Once all checks pass, it
 * shows a loading dialog and hands the four values to a RegisterActivityPresenter, which gets this
 * activity as its view and context. onCreate registers with EventBus, binds the views, creates the
 * presenter and then attaches click listeners. Each step uses what the step before it set up. The
 * screen closes itself when a login-success or user-info-success event arrives, and onDestroy
 * releases the presenter and unregisters from EventBus.
 */
package com.gallelia.ddy.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.RegexUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.manager.StatisticsManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.contract.RegisterActivityContract;
import com.gallelia.ddy.ui.login.presenter.RegisterActivityPresenter;
import com.gallelia.ddy.ui.login.view.PwdView;
import com.gallelia.ddy.ui.login.view.TelView;
import com.gallelia.ddy.ui.login.view.VerifiView;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import de.greenrobot.event.EventBus;

/**
 * 注册.
 */
public class RegisterActivity extends LocalActivity implements RegisterActivityContract.IView, View.OnClickListener {
    private ImageView mImgBack;
    private TextView mTxtPhoneRegisterFormatRemind;
    private TelView mEdtPhoneNum;
    private ImageView mImgPhoneNumClean;
    private PwdView mEdtPassword;
    private VerifiView mVerifiView;
    private CheckBox mCkbAgreement;
    private TextView mTxtAgreement;
    private TextView mTxtRegisterAndLogin;
    private TextView mTxtHasAccountLogin;
    private EditText mInviteCode;

    /**
     * Created in initData and used by submit and onDestroy, so it is null until onCreate has run
     * initData.
     */
    private RegisterActivityContract.IPresenter mIPresenter;

    /**
     * To register activity.
     *
     * @param context the context
     */
    public static void toRegisterActivity(Context context) {
        // Uses an explicit intent with no extras, so the screen always starts with an empty form.
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Paired with the unregister in onDestroy; while registered, EventBus delivers matching
        // events to the onEventMainThread methods below.
        EventBus.getDefault().register(this);
        initDataBeforView();
        initView();
        initData();
        initListener();

        // Reports the fixed statistics code 101 each time this screen is created, including
        // re-creation after a configuration change.
        StatisticsManager.getInstance().BuriedPoint(101);
    }

    public void initDataBeforView() {
    }

    public void initView() {
        mImgBack = (ImageView) findViewById(R.id.activity_register_img_back);
        mTxtPhoneRegisterFormatRemind = (TextView) findViewById(R.id.activity_register_txt_phone_register_remind);
        // Hidden at start; nothing in this class makes it visible again.
        mTxtPhoneRegisterFormatRemind.setVisibility(View.GONE);
        mEdtPhoneNum = (TelView) findViewById(R.id.activity_register_edt_phone_number);
        mImgPhoneNumClean = (ImageView) findViewById(R.id.activity_register_img_phone_number_clean);
        mEdtPassword = (PwdView) findViewById(R.id.activity_register_edt_password);
        mVerifiView = (VerifiView) findViewById(R.id.activity_register_verifi_view);
        mInviteCode = (EditText) findViewById(R.id.inviteCode);
        // Hands the verification widget this activity and the value 1; what that value selects is
        // decided inside VerifiView.
        mVerifiView.setInfo(this, 1);
        mCkbAgreement = (CheckBox) findViewById(R.id.activity_register_ckb_agreement);
        mTxtAgreement = (TextView) findViewById(R.id.activity_register_txt_agreement);
        mTxtRegisterAndLogin = (TextView) findViewById(R.id.activity_register_txt_register_and_login);
        mTxtHasAccountLogin = (TextView) findViewById(R.id.activity_register_txt_has_account_login);
        mTxtAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Pre-ticked, so submit passes the agreement check unless the user unticks the box.
        mCkbAgreement.setChecked(true);
    }

    public void initData() {
        // Built before initListener runs, so a tap on the submit button can never reach a null
        // presenter.
        mIPresenter = new RegisterActivityPresenter(this);
    }

    public void initListener() {
        mImgBack.setOnClickListener(this);
        mImgPhoneNumClean.setOnClickListener(this);
        mTxtRegisterAndLogin.setOnClickListener(this);
        mTxtHasAccountLogin.setOnClickListener(this);
        // The password, verification and invite-code fields get no listener here; their values are
        // read only when submit runs.
        mCkbAgreement.setOnClickListener(this);
        mTxtAgreement.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view ids from the layout, so each branch matches exactly one bound view,
        // and a tap on any other view falls through and does nothing.
        if (v.getId() == mImgBack.getId()) {
            finish();
        } else if (v.getId() == mImgPhoneNumClean.getId()) {
            mEdtPhoneNum.setText("");
        } else if (v.getId() == mTxtRegisterAndLogin.getId()) {
            submit();
        } else if (v.getId() == mCkbAgreement.getId()) {
            // the checkbox toggles its own state
        } else if (v.getId() == mTxtAgreement.getId()) {
            // If the preset agreement address is empty, the tap is ignored; otherwise it opens in
            // WXPayEntryActivity with the title "注册协议" and the value 0.
            String agreeMentPage = PresetManger.getInstance().getAgreeMentPage();
            if (!TextUtils.isEmpty(agreeMentPage)) {
                WXPayEntryActivity.toWXPayEntryActivity(this, agreeMentPage, "注册协议", 0);
            }
        } else if (v.getId() == mTxtHasAccountLogin.getId()) {
            // This screen stays on the back stack; it closes only when one of the events handled
            // below arrives or the user goes back.
            LoginActivity.toLoginActivity(this);
        }
    }

    /**
     * 提交.
     */
    public void submit() {
        // validate
        String phone_number = mEdtPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtils.showLong(getResources().getString(R.string.login_phone_empty));
            return;
        } else if (phone_number.length() != 11) {
            ToastUtils.showLong(getString(R.string.phone_format));
            return;
        }
        String password = mEdtPassword.getPassword();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(getResources().getString(R.string.login_pwd_empty));
            return;
        }else if (password.length() < 6) {
            ToastUtils.showLong(getResources().getString(R.string.login_pwd_six));
            return;
        }else if (!RegexUtils.isMatch("^[a-zA-Z0-9\\!\\@\\#\\￥\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.]+$", password)) {
            ToastUtils.showLong(getResources().getString(R.string.mmgssryw));
            return;
        }
        String verifi_code = mVerifiView.getVerifiCode();
        if (TextUtils.isEmpty(verifi_code)) {
            ToastUtils.showLong("验证码不能为空!");
            return;
        } else if (verifi_code.length() < 4) {
            ToastUtils.showLong(getResources().getString(R.string.login_verifi_code_four));
            return;
        }
        // The invite code is not checked and may be empty; it is passed on as typed.
        String inviteCode = mInviteCode.getText().toString();
        if (!mCkbAgreement.isChecked()) {
            ToastUtils.showLong("请勾选协议!");
            return;
        }
        // Runs only after every field check has passed, so an offline user still sees field errors
        // first.
        if(!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_net));
            return;
        }

        // The dialog is shown before the request starts, so it is already up when the presenter
        // reports back.
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        mIPresenter.registerRequest(phone_number, password, verifi_code, inviteCode);
    }

    @Override
    public String getPhoneNumber() {
        // Reads the field live, so it returns the current text even if the user edited it after
        // submitting.
        return mEdtPhoneNum.getText().toString();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the presenter's context.
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter before unregistering; mIPresenter is set in onCreate, so it is
        // not null here.
        mIPresenter.destory();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On event main thread.
     *
     * @param loginSuccessEvent the login success event
     */
    public void onEventMainThread(MyEvent.LoginSuccessEvent loginSuccessEvent) {
        finish();
    }

    /**
     * On event main thread.
     *
     * @param getUserInfoSuccessEvent the get user info success event
     */
    public void onEventMainThread(MyEvent.GetUserInfoSuccessEvent getUserInfoSuccessEvent) {
        finish();
    }

}
