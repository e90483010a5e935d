/*
 * Body of the request that assigns or cancels an encode server for a single OrderId.
 */
package com.zalrezo.ddyun.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 给订单指定编码服务（SetOrDelete 1 指定，2 取消；EffectiveTimes 为有效分钟数）
 */
public class SetDebugOrderRequestInfo extends BaseRequestValueInfo {
    public int EffectiveTimes;
    public long OrderId;
    public int SetOrDelete;
    public String ESIP;
    public int ServerType;
}
