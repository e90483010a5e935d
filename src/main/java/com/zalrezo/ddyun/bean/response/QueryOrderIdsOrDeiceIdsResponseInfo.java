/*
 * One lookup result row, which the test screen shows as device code, arrow, order id.
 */
package com.zalrezo.ddyun.bean.response;

import java.io.Serializable;

/**
 * 一组设备号与订单号的对应
 */
public class QueryOrderIdsOrDeiceIdsResponseInfo implements Serializable {
    public String DeviceCode;
    public long OrderId;
}
