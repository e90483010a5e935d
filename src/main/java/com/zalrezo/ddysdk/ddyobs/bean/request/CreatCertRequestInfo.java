/*
 * Request carrying an operation type, device region and file name, in addition to whatever
 * BaseRequestInfo holds; int fields default to 0 until set.
 */
package com.zalrezo.ddysdk.ddyobs.bean.request;

import com.zalrezo.ddy.base.bean.NoProGuard;
import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

public class CreatCertRequestInfo extends BaseRequestInfo implements NoProGuard {

    /**
     * 操作类型
     */
    public int OpType;
    /**
     * 设备归属类型
     */
    public int DeviceRegion;
    /**
     * 文件名称
     */
    public String FileName;

}
