/*
 * Carries the task ID and the status code sent when an upload ends.
 */
package com.gallelia.ddy.ui.manage.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 上传结束后的回执
 */
public class UploadReceiptRequestInfo extends BaseRequestValueInfo {
    public long TaskID;
    public int UploadStatus;// 1:成功 2:失败 3:取消
}
