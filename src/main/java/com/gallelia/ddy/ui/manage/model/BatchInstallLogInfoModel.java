/*
 * Requests the logged-in user's batch-install log from APP_BATCH_INSTALL_LOG through one reusable
 * HTTP helper, parsing the reply as a list of BatchInstallLogResponeInfo; destory stops a pending
 * request.
 */
package com.gallelia.ddy.ui.manage.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallLogResponeInfo;

import java.util.List;

public class BatchInstallLogInfoModel {
    private ActivityHttpHelper<BaseResultWrapper<List<BatchInstallLogResponeInfo>>> httpHelper;
    public void requestAllOrderGroupInfo(IUIDataListener iuiDataListener) {
        try {
            // Built once on the first call. The anonymous TypeToken subclass keeps the generic
            // list type so Gson can parse each element.
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<List<BatchInstallLogResponeInfo>>> callBack = new TypeToken<BaseResultWrapper<List<BatchInstallLogResponeInfo>>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<List<BatchInstallLogResponeInfo>>>(callBack);
            }
            // Only the UCID is sent, and the request object is built fresh on every call.
            BaseRequestValueInfo obj = new BaseRequestValueInfo();

            obj.UCID = LoginManager.getInstance().getUCID();

            BaseHttpRequest request = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().APP_BATCH_INSTALL_LOG, request.toMapPrames(obj), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first request because the helper is still null.
     */
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
