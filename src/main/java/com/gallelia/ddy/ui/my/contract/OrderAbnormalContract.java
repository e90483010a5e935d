/*
 * Has only a view side, which receives a list of orders to display.
 */
package com.gallelia.ddy.ui.my.contract;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import java.util.List;

/**
 * 订单异常提醒页面的V
 */
public interface OrderAbnormalContract {
    interface IView {
        void setListData(List<OrderInfoRespone> infolist);
    }
}
