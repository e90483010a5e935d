/*
 * Sends the two network calls behind the presenter: a query by device codes or order ids, and
 * setting or clearing a debug order. Each call lazily creates its own ActivityHttpHelper and
 * reuses it afterward. The helper is typed through a Gson TypeToken, so each reply is parsed into
 * the matching BaseResultWrapper. destory stops whichever helpers exist.
 */
package com.zalrezo.ddyun.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.constants.HttpStreamServerConstans;
import com.zalrezo.ddyun.bean.request.QueryOrderIdsOrDeiceIdsRequestInfo;
import com.zalrezo.ddyun.bean.request.SetDebugOrderRequestInfo;
import com.zalrezo.ddyun.bean.response.QueryOrderIdsOrDeiceIdsResponseInfo;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;

import java.util.List;

public class HuaweiListActivityModel {

    /**
     * Created on the first loadToSer call and kept for later ones; until then it stays null, which
     * destory checks for.
     */
    private ActivityHttpHelper<BaseResultWrapper<List<QueryOrderIdsOrDeiceIdsResponseInfo>>> httpHelper;
    private ActivityHttpHelper<BaseResultWrapper<String>> httpHelperSetDebugOrder;

    public void loadToSer(IUIDataListener iuiDataListener, QueryOrderIdsOrDeiceIdsRequestInfo deviceOrdersRequestInfo) {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<List<QueryOrderIdsOrDeiceIdsResponseInfo>>> type = new TypeToken<BaseResultWrapper<List<QueryOrderIdsOrDeiceIdsResponseInfo>>>() {
                };
                httpHelper = new ActivityHttpHelper<>(type);
            }
            // The listener is replaced on every call, so results go to the listener passed with
            // the latest request.
            httpHelper.UpdateUIDataListener(iuiDataListener);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper.sendPostRequest(new HttpConstants().DEVICE_ORDER, baseHttpRequest.toMapPrames(deviceOrdersRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDebugOrder(IUIDataListener iuiDataListener, SetDebugOrderRequestInfo setDebugOrderRequestInfo) {
        try {
            if (httpHelperSetDebugOrder == null) {
                TypeToken<BaseResultWrapper<String>> type = new TypeToken<BaseResultWrapper<String>>() {
                };
                httpHelperSetDebugOrder = new ActivityHttpHelper<BaseResultWrapper<String>>(type);
            }
            httpHelperSetDebugOrder.UpdateUIDataListener(iuiDataListener);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            // Posts to the set_debugorder endpoint, with the request fields turned into a
            // parameter map and the shared post timeout.
            httpHelperSetDebugOrder.sendPostRequest(new HttpStreamServerConstans().set_debugorder, baseHttpRequest.toMapPrames(setDebugOrderRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the device/order query helper and the debug-order helper.
     */
    public void destory() {
        if (httpHelper != null){
            httpHelper.stopRequest();
        }
        if (httpHelperSetDebugOrder != null){
            httpHelperSetDebugOrder.stopRequest();
        }

    }

}
