package com.gallelia.ddy.ui.my.bean.response;

/**
 * 重置设备锁密码结果; the callers read only code and msg
 */
public class DeviceLockForgetPwdResponeInfo {
}
