package com.gallelia.ddy.ui.manage.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * Description: 游戏-发现-精选页请求参数
 */
public class GameDiscoveryRequestInfo extends BaseRequestValueInfo
{
}
