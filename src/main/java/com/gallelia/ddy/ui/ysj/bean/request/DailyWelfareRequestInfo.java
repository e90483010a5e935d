package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 每日福利请求
 */
public class DailyWelfareRequestInfo extends BaseRequestValueInfo {
}
