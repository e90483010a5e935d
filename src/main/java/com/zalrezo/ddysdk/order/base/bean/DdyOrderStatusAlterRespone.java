package com.zalrezo.ddysdk.order.base.bean;

import java.io.Serializable;

/**
 * Reply of HWYOrder/Start and HWYOrder/ChangeDevice: where the started cloud phone streams and
 * takes commands.
 */
public class DdyOrderStatusAlterRespone implements Serializable {
    public long OrderId;
    public String PhoneName;
    public String PullStreamTcpUrl;
    public String PullStreamParam;
    public String DeviceHost;
    public String DeviceTcpHost;
    public String AdbUrl;
    public String DeviceSigner;
    public String OtherParam;
    public String ProxyUrl;
    public String IceServers;
    public int YunDeviceType;
    public int ServerType;
    public int TransportMode;
    public boolean isH265;
}
