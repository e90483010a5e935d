/*
 * Adds the phone number and the SMS verification code to the base request fields.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 忘记设备锁密码（短信验证码重置） 请求参数
 */
public class DeviceLockForgetPwdRequestInfo extends BaseRequestValueInfo {
    public String Phone;
    public String VerifyCode;
}
