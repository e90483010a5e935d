/*
 * Extends the order-list request with an integer card type.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.zalrezo.ddysdk.order.base.bean.OrderlistRequestInfo;

public class MonthOrderListRequest extends OrderlistRequestInfo {
    /**
     * 卡片类型
     */
    public int CardType;
}
