/*
 * Adds a public, mutable selected flag to the inherited order data.
 */
package com.gallelia.ddy.ui.manage.bean;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

/**
 * 批量安装选择设备时的订单，带选中状态
 */
public class SelectDeviceOrderInfo extends OrderInfoRespone {
    public boolean bSelected;
}
