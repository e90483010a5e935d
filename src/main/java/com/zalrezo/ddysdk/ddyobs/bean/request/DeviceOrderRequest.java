/*
 * Request naming device codes in one String and a single long value in OrderIds, even though the
 * name is plural.
 */
package com.zalrezo.ddysdk.ddyobs.bean.request;

import com.zalrezo.ddy.base.bean.NoProGuard;
import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

/**
 * OrderIds defaults to 0 and DeviceCodes to null until a caller assigns them.
 */
public class DeviceOrderRequest extends BaseRequestInfo implements NoProGuard {

    /**
     * 设备编码
     */
    public String DeviceCodes;

    /**
     * 任务ids
     */
    public long OrderIds;

}
