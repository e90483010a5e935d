/*
 * Either list may be null. DeviceBatchManagerActivity null-checks each one and appends them in
 * field order into one list.
 */
package com.gallelia.ddy.ui.ysj.bean.respone;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import java.io.Serializable;
import java.util.List;

/**
 * 分组订单列表：待发放订单在前，正常订单在后
 */
public class GroupOrderListResponeInfo implements Serializable {
    public List<OrderInfoRespone> StaySendOrderList;
    public List<OrderInfoRespone> OrderList;
}
