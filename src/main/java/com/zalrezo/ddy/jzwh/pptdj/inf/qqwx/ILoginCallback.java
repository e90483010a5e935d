package com.zalrezo.ddy.jzwh.pptdj.inf.qqwx;

/**
 * Result of a QQ/WeChat login; success carries the platform's user info bean.
 */
public interface ILoginCallback {
    void loginSuccess(Object userInfo);

    void loginFailed(String msg);
}
