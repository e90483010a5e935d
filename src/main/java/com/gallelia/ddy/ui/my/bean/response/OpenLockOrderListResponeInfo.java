package com.gallelia.ddy.ui.my.bean.response;

/**
 * 清除锁屏密码结果; the callers read only code and msg
 */
public class OpenLockOrderListResponeInfo {
}
