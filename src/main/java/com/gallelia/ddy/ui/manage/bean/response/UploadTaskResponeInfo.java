/*
 * Reply to an upload task request. DeviceRegion is passed on when requesting the upload
 * credential.
 */
package com.gallelia.ddy.ui.manage.bean.response;

/**
 * 上传任务：任务号及对象存储中的路径
 */
public class UploadTaskResponeInfo {
    public long TaskID;
    public String ObjectKey;
    public int DeviceRegion;
}
