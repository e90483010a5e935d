package com.zalrezo.ddysdk.ddyobs.bean.response;

/**
 * Device of an order (Device/Order), with the region its storage is in.
 */
public class DeviceOrderResponse {
    public long OrderId;
    public String DeviceCode;
    public int DeviceRegion;
}
