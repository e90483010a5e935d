package com.zalrezo.ddysdk.order.base.bean;

import java.io.Serializable;

/**
 * Base of the order beans that the SDK hands back (an order detail is an OrderInfoRespone).
 */
public class DdyOrderInfo implements Serializable {
    public long OrderId;
}
