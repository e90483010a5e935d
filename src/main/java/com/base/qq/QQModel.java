package com.base.qq;

import android.app.Activity;

import com.zalrezo.ddy.jzwh.pptdj.inf.qqwx.ILoginCallback;
import com.zalrezo.ddyun.R;

/**
 * QQ 登录封装。A plain stand-in: QQ's client SDK is not part of this build and its sign-in service
 * is not rebuilt, so a log-in answers through the callback that QQ is not installed. A real log-in
 * hands loginSuccess a QQUserInfo with its access_token and openid.
 */
public class QQModel {
    private static QQModel instance;

    public static synchronized QQModel getInstance() {
        if (instance == null) {
            instance = new QQModel();
        }
        return instance;
    }

    public void login(Activity activity, ILoginCallback callback) {
        callback.loginFailed(activity.getString(R.string.login_qq_not_installed));
    }
}
