package com.gallelia.ddy.ui.my.bean.response;

/**
 * 创建/修改设备锁密码结果; the callers read only code and msg
 */
public class DeviceLock9ResponeInfo {
}
