/*
 * Read-only install task for one device (order ID, task ID and the device's TCP host), exposed
 * through getters only.
 */
package com.gallelia.ddy.ui.manage.bean.response;

/**
 * 批量安装返回的每台设备的安装任务
 */
public class BatchInstallResponeInfo {
    private long OrderID;
    private long TaskID;
    private String DeviceTcpHost;

    public long getOrderID() {
        return OrderID;
    }

    public long getTaskID() {
        return TaskID;
    }

    public String getDeviceTcpHost() {
        return DeviceTcpHost;
    }
}
