package com.zalrezo.ddysdk.order.base.bean;

/**
 * An order with the address and token of its device's command socket.
 */
public class DefineOrderInfo extends DdyOrderInfo {
    /**
     * "ip:port" of the device command socket.
     */
    public String DeviceTcpHost;
    public String DeviceToken;
}
