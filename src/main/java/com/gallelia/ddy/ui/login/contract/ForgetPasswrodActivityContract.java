/*
 * View and presenter roles for the reset-password screen; ForgetPasswordActivity implements IView
 * and calls IPresenter.load from submit.
 */
package com.gallelia.ddy.ui.login.contract;

import android.content.Context;

/**
 * 忘记密码页的MVP约定
 */
public interface ForgetPasswrodActivityContract {
    interface IView {
        Context getContext();
    }

    interface IPresenter {
        void load(String phone_number, String password, String verificationCode);

        void start();

        void destory();
    }
}
