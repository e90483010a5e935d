package com.gallelia.ddy.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * Asks for the user's data; LastReadTime is when notices were last read.
 */
public class GetUserDataRequestInfoRequestInfo extends BaseRequestValueInfo {
    public long LastReadTime;
}
