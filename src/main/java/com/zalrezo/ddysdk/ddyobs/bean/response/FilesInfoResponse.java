/*
 * Response entry describing one file: its id, device region, MD5, name, path, size and sync state.
 */
package com.zalrezo.ddysdk.ddyobs.bean.response;

import com.zalrezo.ddy.base.bean.NoProGuard;

/**
 * FileSize is a long, so sizes beyond the int range fit; numeric fields default to 0 when unset.
 */
public class FilesInfoResponse implements NoProGuard {


    /**
     * obs 等obs相关的Id
     */
    public String FileId;

    /**
     * 设备归属类型
     */
    public int DeviceRegion;

    /**
     * 文件MD5
     */
    public String FileMd5;

    /**
     * 文件名称
     */
    public String FileName;

    /**
     * 文件路径
     */
    public String FilePath;

    /**
     * 文件大小
     */
    public long FileSize;

    //同步状态
    public int SyncState;



}
