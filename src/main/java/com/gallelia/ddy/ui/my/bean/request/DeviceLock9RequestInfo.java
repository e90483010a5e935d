/*
 * Adds the new pattern string to the base request; SetPwdLock9Activity fills it.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 创建或修改设备锁图案密码 请求参数
 */
public class DeviceLock9RequestInfo extends BaseRequestValueInfo {
    public String LockerPwd;
}
