package com.gallelia.ddy.ui.manage.bean.response;

/**
 * 上传回执的返回：用户已用空间（MB）
 */
public class UploadReceiptResponeInfo {
    public float UsedSpace;
}
