package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 修改头像 请求参数; the picture itself goes as the multipart file
 */
public class AmendHeadRequestInfo extends BaseRequestValueInfo {
}
