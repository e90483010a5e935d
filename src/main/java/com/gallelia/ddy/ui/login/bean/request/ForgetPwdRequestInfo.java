/*
 * Request carrying a phone number, a new password and an SMS code to reset a password.
 */
package com.gallelia.ddy.ui.login.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 忘记密码时用验证码设新密码的请求
 */
public class ForgetPwdRequestInfo extends BaseRequestValueInfo {
    public String PhoneNumber;
    public String PassWord;
    public String SMSVerifyCode;
}
