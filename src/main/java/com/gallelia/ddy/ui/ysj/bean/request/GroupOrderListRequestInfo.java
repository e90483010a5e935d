/*
 * Request fields for fetching a group's order list. DeviceBatchManageActivityModel sets only
 * GroupID.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 设备批量获取订单列表请求
 */

public class GroupOrderListRequestInfo extends BaseRequestValueInfo {


    public String GroupName;
    public long GroupID;
    /**
     是否显示所有订单
     */
    public boolean IsShowAllOrder;
    public String OrderType;
    public long OrderID;
}
