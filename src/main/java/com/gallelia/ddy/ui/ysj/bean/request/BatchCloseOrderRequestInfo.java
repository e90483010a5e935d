/*
 * The order ids for a batch stop travel as one string, not a list.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 批量关机请求
 */
public class BatchCloseOrderRequestInfo extends BaseRequestValueInfo {
    public String OrderIDs;
}
