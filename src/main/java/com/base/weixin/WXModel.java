/*
 * Holds one shared WeChat API object. init must run first: it creates the API for the app id and
 * registers the app. sendAuth then asks the installed WeChat app for a user-info log-in
 * authorization.
 */
package com.base.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信SDK封装：注册应用。
 */
public class WXModel {
    private static WXModel instance;
    private IWXAPI api;

    public static synchronized WXModel getInstance() {
        if (instance == null) {
            instance = new WXModel();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * 微信登录：asks WeChat for a log-in code; false when WeChat is not installed.
     */
    public boolean sendAuth() {
        // Before init, api is null, so sendAuth returns false here, just as it does when WeChat is
        // not installed.
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        return api.sendReq(req);
    }
}
