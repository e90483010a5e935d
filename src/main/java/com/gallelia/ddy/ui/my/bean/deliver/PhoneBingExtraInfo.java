/*
 * Copies the third-party login fields out of a ThirdLoginRequestInfo into a Serializable object so
 * they can travel in an Intent or Bundle. The constructor reads every field from info.
 */
package com.gallelia.ddy.ui.my.bean.deliver;

import com.gallelia.ddy.ui.login.bean.request.ThirdLoginRequestInfo;

import java.io.Serializable;

/**
 * 第三方登录未绑定手机时，传给绑定手机页面的第三方账号信息
 */
public class PhoneBingExtraInfo implements Serializable {
    public int ConnectType;
    public String OpenId;
    public String UID;
    public int BulletinId;

    public PhoneBingExtraInfo(ThirdLoginRequestInfo info) {
        ConnectType = info.ConnectType;
        OpenId = info.OpenId;
        UID = info.UID;
        BulletinId = info.BulletinId;
    }
}
