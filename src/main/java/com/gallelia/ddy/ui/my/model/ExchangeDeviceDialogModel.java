/*
 * Sends three kinds of POST requests for the device exchange dialog: redeeming an exchange code
 * against an order, listing month-card orders of a card type, and listing service orders for a
 * service code. Each method creates its own ActivityHttpHelper the first time it runs, typed by a
 * Gson TypeToken, and fills a request bean with the logged-in user's UCID. It then attaches the
 * caller's listener and posts the bean as a parameter map with the shared POST timeout. The three
 * helpers stay in fields and are reused across calls, and destory stops whichever of them exist.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderlistResponeInfo;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.ExchangeMonthCardRequest;
import com.gallelia.ddy.ui.my.bean.request.ServicesOrderListRequest;
import com.gallelia.ddy.ui.my.bean.response.ExchangeMonthCardRespone;
import com.gallelia.ddy.ui.my.bean.response.ServicesOrderListRespone;
import com.gallelia.ddy.ui.ysj.bean.request.MonthOrderListRequest;

public class ExchangeDeviceDialogModel {
    /**
     * Null until the first exchangeMonthCard call and reused after that, which is why destory
     * checks it before stopping.
     */
    private ActivityHttpHelper<BaseResultWrapper<ExchangeMonthCardRespone>> httpHelper;
    private ActivityHttpHelper<BaseResultWrapper<OrderlistResponeInfo>> orderListHelper;
    private ActivityHttpHelper<BaseResultWrapper<ServicesOrderListRespone>> serviceOrderHelper;

    public void exchangeMonthCard(IUIDataListener iuiDataListener, long OrderID, String ExchangeCode) {
        try {
            if (httpHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can parse the reply as a BaseResultWrapper of ExchangeMonthCardRespone.
                TypeToken<BaseResultWrapper<ExchangeMonthCardRespone>> typeToken = new
                        TypeToken<BaseResultWrapper<ExchangeMonthCardRespone>>() {
                        };
                httpHelper = new ActivityHttpHelper(typeToken);
            }
            ExchangeMonthCardRequest info = new ExchangeMonthCardRequest();
            info.OrderID = OrderID;
            info.ExchangeCode = ExchangeCode;
            // Reads the UCID from the current login info; if that lookup throws, the catch below
            // handles it and nothing is sent.
            info.UCID = LoginManager.getInstance().getInfo().UCID;
            BaseHttpRequest request = new BaseHttpRequest();
            // The listener is set on the shared helper before each send, so every call replaces
            // the listener the previous call left there.
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().APP_EXCHANGE_MONTH_CARD,
                    request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Any exception while building or sending is printed and swallowed, so this method
            // never calls the caller's listener itself.
            e.printStackTrace();
        }
    }

    /**
     * 包月找设备，获取包月订单的属性
     * @param iuiDataListener
     */
    public void getMonthOrderList(IUIDataListener iuiDataListener,int CardType) {
        try {
            if (orderListHelper == null) {
                TypeToken<BaseResultWrapper<OrderlistResponeInfo>> typeToken = new
                        TypeToken<BaseResultWrapper<OrderlistResponeInfo>>() {
                        };
                orderListHelper = new ActivityHttpHelper(typeToken);
            }
            MonthOrderListRequest info = new MonthOrderListRequest();
            info.CardType = CardType;
            // OrderStatus is sent as the fixed value 100 on every call; only CardType comes from
            // the caller.
            info.OrderStatus = 100;
            info.UCID = LoginManager.getInstance().getInfo().UCID;
            BaseHttpRequest request = new BaseHttpRequest();
            orderListHelper.UpdateUIDataListener(iuiDataListener);
            orderListHelper.sendPostRequest(new HttpConstants().HWYORDER_MONTH_ORDER_LIST,
                    request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏服务卡密，直接获取卡密
     * @param iuiDataListener
     */
    public void getServiceOrders(IUIDataListener iuiDataListener,String ServiceCode) {
        try {
            if (serviceOrderHelper == null) {
                TypeToken<BaseResultWrapper<ServicesOrderListRespone>> typeToken = new
                        TypeToken<BaseResultWrapper<ServicesOrderListRespone>>() {
                        };
                serviceOrderHelper = new ActivityHttpHelper(typeToken);
            }
            ServicesOrderListRequest info = new ServicesOrderListRequest();
            info.ServiceCode= ServiceCode;
            info.UCID = LoginManager.getInstance().getInfo().UCID;
            BaseHttpRequest request = new BaseHttpRequest();
            serviceOrderHelper.UpdateUIDataListener(iuiDataListener);
            serviceOrderHelper.sendPostRequest(new HttpConstants().EXS_EXSERVICES_ORDERLIST,
                    request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops each helper that has been created and skips the null ones, so this can be called
     * before any request was made.
     */
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
        if(orderListHelper != null){
            orderListHelper.stopRequest();
        }
        if(serviceOrderHelper != null){
            serviceOrderHelper.stopRequest();
        }
    }
}
