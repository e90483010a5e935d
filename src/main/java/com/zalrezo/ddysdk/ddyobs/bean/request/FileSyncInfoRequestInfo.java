/*
 * Request holding a list of file ids; FileId stays null until a caller assigns a list.
 */
package com.zalrezo.ddysdk.ddyobs.bean.request;

import com.zalrezo.ddy.base.bean.NoProGuard;
import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;

import java.util.List;

/**
 * One request can cover many files, since FileId is a List of strings.
 */
public class FileSyncInfoRequestInfo extends BaseRequestInfo implements NoProGuard {

    /**
     * obs 文件Id列表
     */
    public List<String> FileId;

}
