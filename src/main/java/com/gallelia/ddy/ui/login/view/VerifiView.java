/*
 * Lays out a code entry box and a send button in code and, on a tap, asks for a verification code
 * for the owning page's phone number. setInfo must run first: it supplies the page whose
 * getPhoneNumber() is read by reflection, and the type that is passed on to the presenter. A tap
 * checks the number and the network, shows a loading dialog, hands the request to the presenter
 * and starts a 60-second countdown that keeps the button disabled. Detaching from the window
 * cancels the countdown and calls the presenter's destory.
 */
package com.gallelia.ddy.ui.login.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.bean.request.VerifiCodeRequestInfo;
import com.gallelia.ddy.ui.login.contract.VerifiViewContract;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.presenter.VerifiViewPresenter;

/**
 * 验证码输入框和“获取验证码”按钮（60秒倒计时）。
 * type：1 注册，2 忘记密码，3 换绑手机，4 设备锁重置，5 第三方登录绑定手机。
 * 手机号取自所在页面的 getPhoneNumber()。
 */
public class VerifiView extends LinearLayout implements VerifiViewContract.IView, View.OnClickListener {
    /**
     * Countdown length in milliseconds: 60 seconds.
     */
    private static final long COUNT_DOWN = 60 * 1000L;
    private EditText mEdtCode;
    private TextView mTxtSend;
    private Activity mOwner;
    private int mType;
    private VerifiViewContract.IPresenter mPresenter;
    private CountDownTimer mTimer;

    public VerifiView(Context context) {
        this(context, null);
    }

    public VerifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEdtCode = new EditText(context);
        mEdtCode.setSingleLine(true);
        mEdtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code box accepts digits only, at most six.
        mEdtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mEdtCode.setHint(R.string.login_verifi_code_hint);
        addView(mEdtCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTxtSend = new TextView(context);
        mTxtSend.setPadding(16, 8, 16, 8);
        mTxtSend.setText(R.string.login_get_verifi_code);
        mTxtSend.setOnClickListener(this);
        addView(mTxtSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPresenter = new VerifiViewPresenter(this);
    }

    public void setInfo(Activity owner, int type) {
        this.mOwner = owner;
        this.mType = type;
    }

    public String getVerifiCode() {
        // Surrounding spaces are removed before the code is returned.
        return mEdtCode.getText().toString().trim();
    }

    /**
     * 所在页面输入或显示的手机号（注册、绑定、设备锁页面都有 getPhoneNumber()）。
     */
    private String getOwnerPhoneNumber() {
        // Without setInfo there is no owner, so the number is empty and a tap only shows the
        // empty-number toast.
        if (mOwner == null) {
            return "";
        }
        try {
            // Any page class with a public no-argument getPhoneNumber() works; if the method is
            // missing or throws, the catch below returns an empty string.
            Object phone = mOwner.getClass().getMethod("getPhoneNumber").invoke(mOwner);
            return phone == null ? "" : phone.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        String phone = getOwnerPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(getResources().getString(R.string.login_phone_empty));
            return;
        } else if (phone.length() != 11) {
            ToastUtils.showLong(getResources().getString(R.string.phone_format));
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getResources().getString(R.string.no_net));
            return;
        }
        VerifiCodeRequestInfo info = new VerifiCodeRequestInfo();
        info.PhoneNumber = phone;
        // When logged in, the user's id and token are also sent.
        if (LoginManager.getInstance().isLogin()) {
            info.UCID = LoginManager.getInstance().getUCID();
            info.UserToken = LoginManager.getInstance().getUserToken();
        }
        CommSmallLoadingDialog.showDialog(mOwner, getResources().getString(R.string.request_ing));
        mPresenter.getVerifiCationCode(info, mType);
        // The countdown starts as soon as the request is handed off, not when a reply arrives.
        startCountDown();
    }

    private void startCountDown() {
        // A disabled view gets no clicks, so no new request can start until onFinish re-enables
        // it.
        mTxtSend.setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 59,400 ms shows 59.
                mTxtSend.setText(getResources().getString(R.string.login_verifi_code_count_down,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mTxtSend.setEnabled(true);
                mTxtSend.setText(R.string.login_get_verifi_code);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mPresenter.destory();
    }
}
