/*
 * Declares the view and presenter roles for a screen that lists month orders by index, exchanges a
 * month card using an order id and code, and fetches service orders for a model identifier;
 * results come back through setListData, setServiceOrders, success or failed, and getMyContext
 * gives the presenter a Context.
 */
package com.gallelia.ddy.ui.my.contract;

import android.content.Context;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.ui.my.bean.response.ServicesOrderListRespone;

import java.util.List;

public interface ExchangeDeviceContract {
    interface IView {
        void setListData(List<OrderInfoRespone> monthOrderList);

        void setServiceOrders(ServicesOrderListRespone result);

        void success(String message);

        void failed(String failedMsg);

        Context getMyContext();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 获取包月订单列表
         */
        void getMonthOrderList(int currIndex);

        void exchangeMonthCard(long orderId, String code);

        void getServiceOrders(String modelIdentify);
    }
}
