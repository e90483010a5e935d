/*
 * View, presenter and model roles for registration; the presenter receives phone, password, SMS
 * code and invite code, in that order.
 */
package com.gallelia.ddy.ui.login.contract;

import android.content.Context;

/**
 * 注册页的MVP约定
 */
public interface RegisterActivityContract {
    interface IView {
        String getPhoneNumber();

        Context getContext();
    }

    interface IPresenter {
        void registerRequest(String phone_number, String password, String verificationCode, String inviteCode);

        void start();

        void destory();
    }

    interface Imodel {
    }
}
