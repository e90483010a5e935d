/*
 * PresetManger.sendGetRequest fills BulletinId from the stored BulletinId preference, or 0 when it
 * is absent.
 */
package com.gallelia.ddy.ui.welcome.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 预置配置请求
 */
public class PresetRequest extends BaseRequestValueInfo {
    public int BulletinId;
}
