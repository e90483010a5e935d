package com.gallelia.ddy.ui.my.bean.response;

/**
 * 绑定手机结果; the callers read only code and msg
 */
public class PhoneBindResponeInfo {
}
