/*
 * Server record of one batch install, with app details and a per-device result list.
 */
package com.gallelia.ddy.ui.manage.bean.response;

import java.util.List;

/**
 * 一次批量安装的记录，及各设备的安装结果
 */
public class BatchInstallLogResponeInfo {
    public String AppName;
    public String AppIco;
    public String CreateTime;
    public List<DeviceResult> Devices;

    /**
     * One device's entry: order ID and remark, install status and remark.
     */
    public static class DeviceResult {
        public int OrderID;
        public String OrderRemark;
        public int InstallStatus;// 0:安装中 1:安装成功 2:安装失败
        public String InstallRemark;
    }
}
