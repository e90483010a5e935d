package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 修改昵称 请求参数 (NickName is URL-encoded by the dialog)
 */
public class AmendNickRequestInfo extends BaseRequestValueInfo {
    public String NickName;
}
