package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 查询设备锁是否开启 请求参数 (OrderID 0 = the whole account)
 */
public class DeviceLockerEnableRequestInfo extends BaseRequestValueInfo {
    public long OrderID;
}
