/*
 * Adds only an order type filter to the base request fields.
 */
package com.gallelia.ddy.ui.manage.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 获取分组及其订单的请求
 */
public class OrderGroupRequestInfo extends BaseRequestValueInfo {
    public String OrderType;
}
