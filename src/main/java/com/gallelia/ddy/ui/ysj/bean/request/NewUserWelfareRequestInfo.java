package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 新用户福利请求
 */
public class NewUserWelfareRequestInfo extends BaseRequestValueInfo {
}
