/*
 * Request body that carries a list of per-order remind switches on top of the shared base request
 * fields.
 */
package com.gallelia.ddy.ui.my.bean;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.ui.my.bean.request.RemindRequestInfo;

import java.util.List;

/**
 * 设置异常提醒 请求参数
 */
public class AbnormalRemindRequestInfo extends BaseRequestValueInfo {
    public List<RemindRequestInfo> orders;
}
