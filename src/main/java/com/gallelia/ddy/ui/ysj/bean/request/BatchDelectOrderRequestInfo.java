/*
 * The order ids for a batch delete travel as one string, not a list.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 批量删除订单请求
 */
public class BatchDelectOrderRequestInfo extends BaseRequestValueInfo {
    public String OrderIDs;
}
