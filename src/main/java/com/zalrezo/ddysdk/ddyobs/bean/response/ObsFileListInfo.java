/*
 * Holder for a list of UploadApkInfo items plus a running total size.
 */
package com.zalrezo.ddysdk.ddyobs.bean.response;

import com.zalrezo.ddy.base.bean.NoProGuard;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null, and allSize starts at 0; nothing here recomputes the
 * total, so callers must keep it in step with the list.
 */
public class ObsFileListInfo implements NoProGuard {

    //文件总大小
    public long allSize;
    //文件集合
    public List<UploadApkInfo> uploadApkInfos = new ArrayList<>();

}
