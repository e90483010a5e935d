package com.gallelia.ddy.ui.my.bean.response;

/**
 * 关闭设备锁结果; the callers read only code and msg
 */
public class ClosedDeviceLockResponeInfo {
}
