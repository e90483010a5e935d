package com.zalrezo.ddy.jzwh.pptdj.inf.mq;

/**
 * Number of unread customer-service messages.
 */
public interface IMqCallBack {
    void UnReadMsg(int MsgNum);
}
