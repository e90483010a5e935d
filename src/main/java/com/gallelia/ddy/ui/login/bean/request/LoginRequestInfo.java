/*
 * Password login request; LoginActivity.submit fills all four fields, the last two from stored
 * preferences.
 */
package com.gallelia.ddy.ui.login.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 手机号密码登录请求
 */
public class LoginRequestInfo extends BaseRequestValueInfo {
    public String PhoneNumber;
    public String PassWord;
    public long LastReadTime;
    public int BulletinId;
}
