/*
 * Sends one screen's order, welfare and extension-service HTTP requests, each through its own
 * ActivityHttpHelper. Each helper is created on first use, kept in a field and reused on later
 * calls. Every POST builds a request bean (only the welfare one comes from the caller), attaches
 * the caller's listener, then posts the bean flattened to a map by BaseHttpRequest with the shared
 * post timeout. The bean for creating an order, starting an order or getting extension services
 * carries the login UCID. The GET request goes through HttpRequestModel instead, and destory stops
 * whichever helpers exist.
 */
package com.gallelia.ddy.ui.ysj.model;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.Log2FileUtil;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderStatuAlterRequest;
import com.zalrezo.ddysdk.order.base.model.HttpRequestModel;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.extend.bean.request.ExtendServicesRequest;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.ysj.bean.request.CreateOrderRequest;
import com.gallelia.ddy.ui.ysj.bean.request.NewUserWelfareRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.NewUserWelfareResponeInfo;
import com.gallelia.ddy.ui.ysj.contract.YSJIndextviewContract;

import java.util.List;

public class YSJIndextViewModel implements YSJIndextviewContract.IModel {
    /**
     * Only sendGetRequest uses this model; all POST requests go through the ActivityHttpHelper
     * fields below.
     */
    private HttpRequestModel httpRequestModel = new HttpRequestModel();
    private ActivityHttpHelper mActivityADDHttpHelper;
    private ActivityHttpHelper mActivityHttpHelper_NewUserWelfare;
    private ActivityHttpHelper mOrderStartHttpHelper;
    /**
     * The only helper declared with its response type; the others are raw and get their type from
     * the token passed when they are built.
     */
    private ActivityHttpHelper<BaseResultWrapper<List<ExtendInfo>>> mExtendHttpHelper;


    @Override
    public void sendGetRequest(IUIDataListener iuiDataListener, int deviceType, long deviceId) {
        // Adds the current login UCID to the caller's device type and id; no helper or timeout is
        // set up on this path.
        httpRequestModel.sendGetRequest(iuiDataListener, deviceType, deviceId, LoginManager.getInstance().getUCID());
    }


    @Override
    public void sendGetAddRequest(IUIDataListener iuiDataListener) {
        try {
            // Built once per instance; the anonymous TypeToken subclass keeps the generic type
            // BaseResultWrapper<OrderInfoRespone>, which is the type the helper is given for the
            // response.
            if (mActivityADDHttpHelper == null) {
                TypeToken<BaseResultWrapper<OrderInfoRespone>> typeToken
                        = new TypeToken<BaseResultWrapper<OrderInfoRespone>>() {
                };
                mActivityADDHttpHelper = new ActivityHttpHelper(typeToken);

            }

            CreateOrderRequest createOrderRequest = new CreateOrderRequest();

            // Only the UCID is set, so the create-order request carries the user identity and no
            // order details.
            createOrderRequest.UCID = LoginManager.getInstance().getUCID();

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            // The helper object is shared by every call, so the listener is attached again on each
            // call before posting.
            mActivityADDHttpHelper.UpdateUIDataListener(iuiDataListener);
            mActivityADDHttpHelper.sendPostRequest(new HttpConstants().app_create_order,
                    baseHttpRequest.toMapPrames(createOrderRequest),
                    MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            // Any exception while building or sending is only printed, and the listener gets no
            // error callback from this method.
            e.printStackTrace();
        }
    }

    @Override
    public void sendStartRequest(IUIDataListener iuiDataListener, long orderid) {
        try {
            if (mOrderStartHttpHelper == null) {
                TypeToken<BaseResultWrapper<DdyOrderStatusAlterRespone>> typeToken
                        = new TypeToken<BaseResultWrapper<DdyOrderStatusAlterRespone>>() {
                };
                // Same lazy pattern as the create-order helper, with a token for the order status
                // change response.
                mOrderStartHttpHelper = new ActivityHttpHelper(typeToken);

            }

            OrderStatuAlterRequest orderStatuAlterRequest = new OrderStatuAlterRequest();

            orderStatuAlterRequest.UCID = LoginManager.getInstance().getUCID();

            orderStatuAlterRequest.OrderId = orderid;

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            // The order id goes to the live log file and to logcat before the post, so a start
            // attempt is recorded even if sending then throws.
            Log2FileUtil.writeXBYLiveLog("YSJIndexViewModel -- app_start_order:" + orderid,true);
            CLog.i("XBYModel", "YSJIndexViewModel -- app_start_order:" + orderid);

            mOrderStartHttpHelper.UpdateUIDataListener(iuiDataListener);
            mOrderStartHttpHelper.sendPostRequest(new HttpConstants().app_start_order,
                    baseHttpRequest.toMapPrames(orderStatuAlterRequest),
                    MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新用户福利
     *
     * @param iuiDataListener
     */
    public void loadGetNewUserWelfareToSer(IUIDataListener iuiDataListener, NewUserWelfareRequestInfo requestInfo) {
        // Unlike the other senders, the caller's request bean is posted as given, with no UCID
        // added here.
        try {
            if (mActivityHttpHelper_NewUserWelfare == null) {
                TypeToken<BaseResultWrapper<NewUserWelfareResponeInfo>> typeToken
                        = new TypeToken<BaseResultWrapper<NewUserWelfareResponeInfo>>() {
                };
                mActivityHttpHelper_NewUserWelfare = new ActivityHttpHelper(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mActivityHttpHelper_NewUserWelfare.UpdateUIDataListener(iuiDataListener);
            mActivityHttpHelper_NewUserWelfare.sendPostRequest(new HttpConstants().app_receive_welfare,
                    baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        // Stops pending requests on the create-order, start-order, welfare and extension helpers.
        // Each is skipped if it was never created.
        if (mActivityADDHttpHelper != null){
            mActivityADDHttpHelper.stopRequest();
        }
        if (mOrderStartHttpHelper != null){
            mOrderStartHttpHelper.stopRequest();
        }
        if (mActivityHttpHelper_NewUserWelfare != null){
            mActivityHttpHelper_NewUserWelfare.stopRequest();
        }
        if (mExtendHttpHelper != null){
            mExtendHttpHelper.stopRequest();
        }
    }

    /**
     * Helper creation and bean setup sit outside the try, so only the send itself is guarded
     * against exceptions.
     */
    public void requestExtendService(IUIDataListener iuiDataListener) {
        if (mExtendHttpHelper == null) {
            TypeToken<BaseResultWrapper<List<ExtendInfo>>> typeToken
                    = new TypeToken<BaseResultWrapper<List<ExtendInfo>>>() {
            };
            mExtendHttpHelper = new ActivityHttpHelper<>(typeToken);
        }
        ExtendServicesRequest extendServicesRequest = new ExtendServicesRequest();
        extendServicesRequest.UCID = LoginManager.getInstance().getUCID();
        // The order id is fixed at 0 for this request.
        extendServicesRequest.DeviceOrderId = 0L;
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
        mExtendHttpHelper.UpdateUIDataListener(iuiDataListener);

        try {
            mExtendHttpHelper.sendPostRequest(new HttpConstants().EXS_OBTAINEXSERVICES,
                    baseHttpRequest.toMapPrames(extendServicesRequest),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
