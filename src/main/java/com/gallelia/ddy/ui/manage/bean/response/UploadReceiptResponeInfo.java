package com.gallelia.ddy.ui.manage.bean.response;

/**
 * 上传回执的返回
 */
public class UploadReceiptResponeInfo {
}
