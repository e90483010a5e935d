/*
 * Response entry pairing one file id with an integer sync state.
 */
package com.zalrezo.ddysdk.ddyobs.bean.response;

import com.zalrezo.ddy.base.bean.NoProGuard;

/**
 * SyncState defaults to 0 when no value is filled in.
 */
public class FileSyncInfoResponse implements NoProGuard {

    /**
     * obs 等obs相关的Id
     */
    public String FileId;


    /**
     * 同步状态
     */
    public int SyncState;



}
