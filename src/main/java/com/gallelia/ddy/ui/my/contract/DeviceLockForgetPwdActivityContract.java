/*
 * The view gives the presenter a context and the phone number and is told of success. The
 * presenter sends the phone and code, then is released.
 */
package com.gallelia.ddy.ui.my.contract;

import android.content.Context;

/**
 * 忘记设备锁密码页面的V与P
 */
public interface DeviceLockForgetPwdActivityContract {
    interface IView {
        Context getMyContext();

        String getPhoneNumber();

        void success(String msg);
    }

    interface IPresenter {
        void load(String phone, String verifiCode);

        void destory();
    }
}
