package com.gallelia.ddy.ui.my.bean.response;

/**
 * 校验设备锁密码结果; the callers read only code and msg
 */
public class DeviceLock9CheckResponeInfo {
}
