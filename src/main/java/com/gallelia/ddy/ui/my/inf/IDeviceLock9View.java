/*
 * Receives the result of a pattern unlock check, either success or failure with a message.
 */
package com.gallelia.ddy.ui.my.inf;

/**
 * 图案设备锁解锁结果回调
 */
public interface IDeviceLock9View {
    void LockSuccess(String info);

    void LockFail(String info);
}
