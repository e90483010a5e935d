package com.gallelia.ddy.ui.manage.bean.response;

/**
 * 提交批量安装结果的返回
 */
public class ResponseBatchInstallReceipt {
}
