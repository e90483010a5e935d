/*
 * Adds one order id and the wanted lock state to the base request fields.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 开启或关闭单台云手机的设备锁 请求参数
 */
public class UpdateLockerRequest extends BaseRequestValueInfo {
    public long OrderID;
    public boolean IsEnable;
}
