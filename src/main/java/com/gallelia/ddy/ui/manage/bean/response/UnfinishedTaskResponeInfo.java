package com.gallelia.ddy.ui.manage.bean.response;

/**
 * 未完成的上传任务
 */
public class UnfinishedTaskResponeInfo {
}
