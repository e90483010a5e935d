/*
 * A single-order creation request that names only the target group id.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 创建订单请求
 */
public class CreateOrderRequest extends BaseRequestValueInfo {
    public long GroupId;
}
