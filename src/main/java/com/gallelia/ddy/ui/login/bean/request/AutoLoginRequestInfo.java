/*
 * Auto-login request: the saved token plus the last notice read time and the bulletin id.
 */
package com.gallelia.ddy.ui.login.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 用保存的AutoLoginToken自动登录的请求
 */
public class AutoLoginRequestInfo extends BaseRequestValueInfo {
    public long LastReadTime;
    public String AutoLoginToken;
    public int BulletinId;
}
