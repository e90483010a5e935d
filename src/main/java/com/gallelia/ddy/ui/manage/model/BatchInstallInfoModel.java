/*
 * Sends a batch-install request to the APP_BATCH_INSTALL endpoint through one reusable HTTP
 * helper, whose reply is parsed as a list of BatchInstallResponeInfo; destory stops a request in
 * flight.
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
import com.gallelia.ddy.ui.manage.bean.request.BatchInstallRequestInfo;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallResponeInfo;

import java.util.List;

public class BatchInstallInfoModel {
    private ActivityHttpHelper<BaseResultWrapper<List<BatchInstallResponeInfo>>> httpHelper;
    public void requestAppBatchInstall(BatchInstallRequestInfo obj, IUIDataListener iuiDataListener) {
        try {
            // The helper is built once and reused. The anonymous TypeToken keeps the full generic
            // result type so Gson can parse the list elements.
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<List<BatchInstallResponeInfo>>> callBack = new TypeToken<BaseResultWrapper<List<BatchInstallResponeInfo>>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<List<BatchInstallResponeInfo>>>(callBack);
            }
            // Overwrites the caller's UCID with the logged-in one before the object is turned into
            // request parameters.
            obj.UCID = LoginManager.getInstance().getUCID();
            BaseHttpRequest request = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().APP_BATCH_INSTALL, request.toMapPrames(obj), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if no request was ever made, since the helper is created lazily.
     */
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
