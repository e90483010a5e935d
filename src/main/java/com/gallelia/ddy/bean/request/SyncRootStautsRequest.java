package com.gallelia.ddy.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * Reports the order's root state.
 */
public class SyncRootStautsRequest extends BaseRequestValueInfo {
    public long OrderId;
    public int RoComCphNonRoot;
}
