/*
 * Sends one page of the order list as a POST. A single ActivityHttpHelper is built lazily on the
 * first call, with the type token that tells it to parse BaseResultWrapper<OrderlistResponeInfo>.
 * Each call sets its own listener on that helper before posting.
 */
package com.zalrezo.ddysdk.order.base.model;

import com.google.gson.reflect.TypeToken;
import com.zalrezo.ddy.net.bean.base.BaseHttpReq;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderlistRequestInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderlistResponeInfo;
import com.zalrezo.ddysdk.order.base.constants.OrderConstants;

/**
 * Order list request (HWYOrder/OrderList); the listener gets BaseResultWrapper<OrderlistResponeInfo>.
 */
public class HttpRequestModel {
    private ActivityHttpHelper<BaseResultWrapper<OrderlistResponeInfo>> orderListHelper;

    public void sendGetRequest(IUIDataListener listener, int pageIndex, long orderId, String ucid) {
        try {
            if (orderListHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, which a
                // plain class literal would lose.
                orderListHelper = new ActivityHttpHelper<>(new TypeToken<BaseResultWrapper<OrderlistResponeInfo>>() {
                });
            }
            OrderlistRequestInfo info = new OrderlistRequestInfo();
            info.UCID = ucid;
            info.PageIndex = pageIndex;
            info.OrderId = orderId;
            orderListHelper.UpdateUIDataListener(listener);
            // OrderStatus is never set here, so the request carries its int default of 0.
            orderListHelper.sendPostRequest(new OrderConstants().app_order_list,
                    new BaseHttpReq().toMapPrames(info), OrderConstants.TIME_OUT4);
        } catch (Exception e) {
            // A failure while building or sending is only printed; nothing is reported to the
            // listener from here.
            e.printStackTrace();
        }
    }
}
