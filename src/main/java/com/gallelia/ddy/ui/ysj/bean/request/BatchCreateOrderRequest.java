/*
 * Asks for OrderNum new orders to be created in group GroupId.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 批量创建订单请求
 */
public class BatchCreateOrderRequest extends BaseRequestValueInfo {
    public long GroupId;
    public int OrderNum;
}
