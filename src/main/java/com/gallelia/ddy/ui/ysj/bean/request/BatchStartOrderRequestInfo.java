/*
 * The order ids for a batch start travel as one string field.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 批量开机请求
 */
public class BatchStartOrderRequestInfo extends BaseRequestValueInfo {
    public String OrderIDs;
}
