/*
 * Fetches the logged-in user's order groups from ORDERGROUP_ORDERLIST through one reusable HTTP
 * helper, parsing the reply as a list of OrderGroupResponeInfo; destory stops a pending request.
 */
package com.gallelia.ddy.ui.manage.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.bean.request.OrderGroupRequestInfo;
import com.gallelia.ddy.ui.manage.bean.response.OrderGroupResponeInfo;

import java.util.List;

public class OrderGroupInfoModel {
    private ActivityHttpHelper<BaseResultWrapper<List<OrderGroupResponeInfo>>> httpHelper;
    public void requestAllOrderGroupInfo(IUIDataListener iuiDataListener) {
        try {
            // Lazily built once. The TypeToken keeps the generic list type for Gson parsing of the
            // result.
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<List<OrderGroupResponeInfo>>> callBack = new TypeToken<BaseResultWrapper<List<OrderGroupResponeInfo>>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<List<OrderGroupResponeInfo>>>(callBack);
            }
            OrderGroupRequestInfo obj = new OrderGroupRequestInfo();

            obj.UCID = LoginManager.getInstance().getUCID();
            // The order type is fixed to "HWY" for every request, and callers cannot change it.
            obj.OrderType = "HWY";

            BaseHttpRequest request = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().ORDERGROUP_ORDERLIST, request.toMapPrames(obj), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a request has created the helper.
     */
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
