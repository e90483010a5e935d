/*
 * Third-party login request: connection type, open id, user id and the current bulletin id.
 */
package com.gallelia.ddy.ui.login.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 第三方登录请求，ConnectType 2 是QQ，4 是微信
 */
public class ThirdLoginRequestInfo extends BaseRequestValueInfo {
    public int ConnectType;
    public String OpenId;
    public String UID;
    public int BulletinId;
}
