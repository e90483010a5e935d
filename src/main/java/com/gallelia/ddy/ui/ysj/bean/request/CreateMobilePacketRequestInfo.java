/*
 * Carries the new group's name together with one string of order ids.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 创建分组请求
 */
public class CreateMobilePacketRequestInfo extends BaseRequestValueInfo {
    public String GroupName;
    public String OrderIDs;
}
