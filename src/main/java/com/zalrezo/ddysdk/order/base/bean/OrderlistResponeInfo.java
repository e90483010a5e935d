package com.zalrezo.ddysdk.order.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of an order list request.
 */
public class OrderlistResponeInfo implements Serializable {
    public List<OrderInfoRespone> OrderList;

    public List<OrderInfoRespone> getOrderList() {
        return OrderList;
    }
}
