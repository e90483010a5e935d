package com.gallelia.ddy.ui.login.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 检查新版本的请求，不带额外字段
 */
public class RequestAppUpdate extends BaseRequestValueInfo {
}
