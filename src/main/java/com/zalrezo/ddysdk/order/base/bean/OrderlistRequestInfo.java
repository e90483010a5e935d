package com.zalrezo.ddysdk.order.base.bean;

import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

/**
 * Request of an order list page.
 */
public class OrderlistRequestInfo extends BaseRequestInfo {
    public int PageIndex;
    public long OrderId;
    public int OrderStatus;
}
