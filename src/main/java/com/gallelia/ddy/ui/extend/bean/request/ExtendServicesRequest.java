/*
 * Request body for the extension service list, adding one order id to the fields of
 * BaseRequestValueInfo.
 */
package com.gallelia.ddy.ui.extend.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 获取扩展服务列表的请求
 */
public class ExtendServicesRequest extends BaseRequestValueInfo {
    public long DeviceOrderId;// 0 表示不针对某台云机
}
