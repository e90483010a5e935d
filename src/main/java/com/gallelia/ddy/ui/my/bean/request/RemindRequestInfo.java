/*
 * A single order id with its on/off flag, not a full request; AbnormalRemindRequestInfo holds a
 * list of these.
 */
package com.gallelia.ddy.ui.my.bean.request;

/**
 * 一条异常提醒开关；OrderId 0 表示整个账号
 */
public class RemindRequestInfo {
    public long OrderId;
    public boolean IsRemind;

    public RemindRequestInfo(long orderId, boolean remind) {
        OrderId = orderId;
        IsRemind = remind;
    }
}
