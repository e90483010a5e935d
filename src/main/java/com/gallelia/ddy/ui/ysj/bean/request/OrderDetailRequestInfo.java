/*
 * A detail request that identifies one order by its OrderId.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 订单详情请求
 */
public class OrderDetailRequestInfo extends BaseRequestValueInfo {
    public long OrderId;
}
