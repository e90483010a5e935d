/*
 * Sends the POST request that fetches the extension services for one device order, and hands the
 * parsed result to an IUIDataListener supplied by the caller.
 */
package com.gallelia.ddy.ui.extend.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.extend.bean.request.ExtendServicesRequest;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import java.util.List;

public class ExtendViewModel {

    /**
     * Created on the first request and reused afterwards; its TypeToken makes replies parse as a
     * wrapper around a list of ExtendInfo.
     */
    private ActivityHttpHelper<BaseResultWrapper<List<ExtendInfo>>> httpHelper;

    public void requestExtendInfo(IUIDataListener iuiDataListener, long orderID) {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<List<ExtendInfo>>> typeToken = new TypeToken<BaseResultWrapper<List<ExtendInfo>>>() {
                };
                httpHelper = new ActivityHttpHelper<>(typeToken);
            }
            // The request carries the logged-in user's UCID and the order id, converted to a
            // parameter map by BaseHttpRequest, and is sent with the post timeout from MyValues.
            ExtendServicesRequest info = new ExtendServicesRequest();
            info.UCID = LoginManager.getInstance().getUCID();
            info.DeviceOrderId = orderID;
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().EXS_OBTAINEXSERVICES, baseHttpRequest.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the shared helper's request if one was ever created, and does nothing before the first
     * requestExtendInfo.
     */
    public void destory() {
        if (httpHelper != null)
            httpHelper.stopRequest();
    }
}
