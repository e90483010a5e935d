/*
 * Adds the id of one order to the base request fields.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 清除云手机锁屏密码 请求参数
 */
public class OpenLockOrderListRequestInfo extends BaseRequestValueInfo {
    public long OrderID;
}
