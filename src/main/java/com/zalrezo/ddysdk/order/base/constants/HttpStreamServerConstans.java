package com.zalrezo.ddysdk.order.base.constants;

import com.zalrezo.ddy.net.utils.DomainUtils;

/**
 * Stream server endpoints (built per instance, like OrderConstants).
 */
public class HttpStreamServerConstans {
    public final String set_debugorder = DomainUtils.getApiBaseHttpUrl() + "StreamServer/SetDebugOrder";
}
