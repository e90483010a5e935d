/*
 * Puts the same third-party fields PhoneBingExtraInfo holds together with the phone number and SMS
 * code in one request.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 第三方登录并绑定手机号 请求参数
 */
public class ThirdLoginAndBindTelInfo extends BaseRequestValueInfo {
    public int ConnectType;
    public String OpenId;
    public String UID;
    public int BulletinId;
    public String Phone;
    public String VerifyCode;
}
