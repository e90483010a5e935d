/*
 * Callback for a batch add, with the chosen count and group id.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 批量添加设备：数量和分组
 */
public interface IAddBatchDeviceCallBack {
    void addBatchDevice(int num, long groupID);
}
