/*
 * Request that adds a directory path, null until set, to the fields of BaseRequestInfo.
 */
package com.zalrezo.ddysdk.ddyobs.bean.request;

import com.zalrezo.ddy.base.bean.NoProGuard;
import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

public class FilesInfoRequestInfo extends BaseRequestInfo implements NoProGuard {

    /**
     * 文件目录路径
     */
    public String DirPath;

}
