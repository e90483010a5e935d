/*
 * Response that groups a list of file entries with a list of CreatCertResponse token entries.
 */
package com.zalrezo.ddysdk.ddyobs.bean.response;

import com.zalrezo.ddy.base.bean.NoProGuard;

import java.util.List;

/**
 * Either list is null when no value has been assigned to it.
 */
public class FilesV1InfoResponse implements NoProGuard {

    /**
     * obs 文件列表
     */
    public List<FilesInfoResponse> FileInfos;

    /**
     * obs 上传文件获取token
     */
    public List<CreatCertResponse> TokenInfos;


}
