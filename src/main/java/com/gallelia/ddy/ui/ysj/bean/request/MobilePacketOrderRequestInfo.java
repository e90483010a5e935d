/*
 * Pairs one string of order ids with the GroupID they should belong to.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 订单关联分组请求
 */
public class MobilePacketOrderRequestInfo extends BaseRequestValueInfo {
    public String OrderIDs;
    public long GroupID;
}
