/*
 * Request that adds a single file name, null until set, to the fields of BaseRequestInfo.
 */
package com.zalrezo.ddysdk.ddyobs.bean.request;

import com.zalrezo.ddy.base.bean.NoProGuard;
import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

public class FileRequestInfo extends BaseRequestInfo implements NoProGuard {

    /**
     * 文件名称
     */
    public String FileName;

}
