/*
 * Server answer holding a single flag for whether the lock is on.
 */
package com.gallelia.ddy.ui.my.bean.response;

/**
 * 设备锁是否开启
 */
public class DeviceLockerEnableResponeInfo {
    public boolean IsLock;
}
