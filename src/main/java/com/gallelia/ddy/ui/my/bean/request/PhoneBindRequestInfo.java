/*
 * Adds the phone number and its SMS verification code to the base request fields.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 绑定手机号 请求参数
 */
public class PhoneBindRequestInfo extends BaseRequestValueInfo {
    public String Phone;
    public String VerifyCode;
}
