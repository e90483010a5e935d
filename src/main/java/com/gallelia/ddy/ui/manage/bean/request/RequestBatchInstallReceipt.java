/*
 * Reports one device's install outcome, keyed by its order and task IDs, with a free-text remark.
 */
package com.gallelia.ddy.ui.manage.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 提交某台设备的批量安装结果
 */
public class RequestBatchInstallReceipt extends BaseRequestValueInfo {
    public long OrderID;
    public long TaskID;
    public int InstallStatus;// 2:安装失败
    public String InstallRemark;
}
