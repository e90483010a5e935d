package com.gallelia.ddy.ui.manage.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 查询未完成的上传任务
 */
public class UnfinishedTaskRequestInfo extends BaseRequestValueInfo {
}
