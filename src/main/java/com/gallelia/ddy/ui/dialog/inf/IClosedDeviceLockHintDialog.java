/*
 * Single confirm callback for the device-lock closing hint dialog.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 关闭设备锁提示框确认的回调
 */
public interface IClosedDeviceLockHintDialog {
    void confirmCallback();
}
