package com.gallelia.ddy.ui.measure.bean;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * Request body for one network check report. ErrorType holds one of the codes below, and
 * MeasureResultDialog.showMenu fills every field before posting it.
 */
public class NetworkCheckRequestInfo extends BaseRequestValueInfo {
    //    网络正常
    public static int NORMAL = 0;
    //    无联网环境
    public static int NO_NET = 1;
    //    云机ping tcp失败
    public static int NO_PING_TCP = 2;
    //    云机telnet tcp失败
    public static int NO_TELNET_TCP = 3;
    //    云机ping video失败
    public static int NO_PING_VIDEO = 4;
    //    云机telnet video失败
    public static int NO_TELNET_VIDEO = 5;
    /**
     * 订单ID
     */
    public String DeviceOrderId;
    /**
     * 设备类型
     */
    public int DeviceType;
    /**
     * 错误类型 0：网络正常 1：无联网环境 2：云机ping tcp失败 3：云机telnet tcp失败 4：云机ping video失败 5：云机telnet video失败
     */
    public int ErrorType;
    /**
     * 用户外网ip
     */
    public String IPAddress;
    /**
     * ping值
     */
    public String PINGValue;
    /**
     * 备注
     */
    public String Remark;
    /**
     * 网络运营商
     */
    public String NetworkOperator;
    /**
     * 网络检测时间
     */
    public String CheckTime;
}
