package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 关闭账号设备锁 请求参数
 */
public class ClosedDeviceLockRequestInfo extends BaseRequestValueInfo {
}
