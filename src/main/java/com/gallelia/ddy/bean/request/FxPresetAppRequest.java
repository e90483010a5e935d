package com.gallelia.ddy.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * Asks which apps to preset on the order's cloud phone.
 */
public class FxPresetAppRequest extends BaseRequestValueInfo {
    public long OrderId;
}
