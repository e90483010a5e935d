package com.gallelia.ddy.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * Asks for the ads changed since DataVersion (0: all).
 */
public class AdRequestInfo extends BaseRequestValueInfo {
    public long DataVersion;
}
