/*
 * Phone registration request carrying a password, an SMS code and an invite code on top of the
 * shared base fields.
 */
package com.gallelia.ddy.ui.login.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 手机号注册请求
 */
public class PhoneRegisterRequestInfo extends BaseRequestValueInfo {
    public String PhoneNumber;
    public String PassWord;
    public String SMSVerifyCode;
    public String InviteCode;
}
