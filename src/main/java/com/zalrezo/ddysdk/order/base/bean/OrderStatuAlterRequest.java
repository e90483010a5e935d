package com.zalrezo.ddysdk.order.base.bean;

import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

/**
 * Request of the per-order actions (detail, start, reboot, reset, change device...).
 */
public class OrderStatuAlterRequest extends BaseRequestInfo {
    public long OrderId;
    public String AuthCode;
}
