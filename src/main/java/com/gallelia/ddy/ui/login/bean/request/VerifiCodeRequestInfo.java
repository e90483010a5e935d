/*
 * Request for an SMS code; it adds only the phone number to the base fields.
 */
package com.gallelia.ddy.ui.login.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 获取短信验证码的请求（注册、忘记密码、换绑手机、设备锁重置）
 */
public class VerifiCodeRequestInfo extends BaseRequestValueInfo {
    public String PhoneNumber;
}
