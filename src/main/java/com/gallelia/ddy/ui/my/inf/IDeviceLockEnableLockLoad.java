/*
 * Reports a device lock status result as a flag, or a failure that carries no details.
 */
package com.gallelia.ddy.ui.my.inf;

/**
 * 设备锁状态查询/修改结果回调
 */
public interface IDeviceLockEnableLockLoad {
    void success(boolean isEnableLock);

    void failed();
}
