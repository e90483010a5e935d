/*
 * Roles for the SMS code widget; the presenter takes a request holding the phone number, plus an
 * int type value.
 */
package com.gallelia.ddy.ui.login.contract;

import com.gallelia.ddy.ui.login.bean.request.VerifiCodeRequestInfo;

/**
 * 获取验证码控件的MVP约定
 */
public interface VerifiViewContract {
    interface IView {
    }

    interface IPresenter {
        void getVerifiCationCode(VerifiCodeRequestInfo verifiCodeRequestInfo, int getVerifiCodeType);

        void start();

        void destory();
    }

    interface Imodel {
    }
}
