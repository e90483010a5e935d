package com.zalrezo.ddy.media.bean;

import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

/**
 * Receipt sent after a live session starts (ReceiptType 1) or fails.
 */
public class OrderReceiptRequestInfo extends BaseRequestInfo {
    public int ReceiptType;
    public long OrderId;
    public int ErrorCode;
    public String ErrorMsg;
}
