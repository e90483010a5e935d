/*
 * Adds the drawn pattern string to the base request fields for checking.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 校验设备锁图案密码 请求参数
 */
public class DeviceLock9CheckRequestInfo extends BaseRequestValueInfo {
    public String LockerPwd;
}
