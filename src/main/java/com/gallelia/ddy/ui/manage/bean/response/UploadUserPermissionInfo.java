/*
 * Upload rights for the user. The presenter compares UsedSpace plus the pending file sizes against
 * TotalSpace, both in megabytes.
 */
package com.gallelia.ddy.ui.manage.bean.response;

import com.zalrezo.ddysdk.ddyobs.bean.response.UploadUserResponeInfo;

/**
 * 用户的云上传权限：空间（MB）、是否过期、单次可选文件数、能否批量安装
 */
public class UploadUserPermissionInfo extends UploadUserResponeInfo {
    public float TotalSpace;
    public float UsedSpace;
    public boolean IsExpired;
    public int MaxCheckNum;// 0 表示不限
    public boolean CanBatchInstall;
}
