/*
 * Holds a named group of orders from the server plus three counters the client fills in. OrderList
 * and the counters have setters, but GroupName can only be read.
 */
package com.gallelia.ddy.ui.manage.bean.response;

import com.gallelia.ddy.ui.manage.bean.SelectDeviceOrderInfo;

import java.util.List;

/**
 * 分组及组内订单
 */
public class OrderGroupResponeInfo {
    private String GroupName;
    private List<SelectDeviceOrderInfo> OrderList;
    // 以下为本地统计
    private int selectedNum;
    private int startedDevice;
    private int totalDevice;

    public String getGroupName() {
        return GroupName;
    }

    public List<SelectDeviceOrderInfo> getOrderList() {
        return OrderList;
    }

    public void setOrderList(List<SelectDeviceOrderInfo> orderList) {
        OrderList = orderList;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public int getStartedDevice() {
        return startedDevice;
    }

    public void setStartedDevice(int startedDevice) {
        this.startedDevice = startedDevice;
    }

    public int getTotalDevice() {
        return totalDevice;
    }

    public void setTotalDevice(int totalDevice) {
        this.totalDevice = totalDevice;
    }
}
