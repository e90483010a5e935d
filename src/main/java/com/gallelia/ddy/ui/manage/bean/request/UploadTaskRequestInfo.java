/*
 * Describes a file before upload: its names, package, MD5, byte size and type. The presenter sets
 * FileType from UploadApkInfo.getType().
 */
package com.gallelia.ddy.ui.manage.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 申请一个上传任务
 */
public class UploadTaskRequestInfo extends BaseRequestValueInfo {
    public String FileName;
    public String RemarkName;
    public String PackageName;
    public String FileMd5;
    public long FileSize;
    public int FileType;// 1:apk 2:文件
}
