package com.gallelia.ddy.ui.login.bean.respone;

import java.io.Serializable;

/**
 * 云手机设备应用信息（预置配置里下发）
 */
public class DeviceAppInfo implements Serializable {
}
