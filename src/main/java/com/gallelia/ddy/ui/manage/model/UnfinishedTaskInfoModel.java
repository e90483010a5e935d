/*
 * Posts a caller-built UnfinishedTaskRequestInfo to OBS_UN_FINISHED_TASK and parses a list of
 * UnfinishedTaskResponeInfo. Unlike the other models here it adds no UCID, so the caller fills the
 * whole request.
 */
package com.gallelia.ddy.ui.manage.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.manage.bean.request.UnfinishedTaskRequestInfo;
import com.gallelia.ddy.ui.manage.bean.response.UnfinishedTaskResponeInfo;

import java.util.List;

public class UnfinishedTaskInfoModel {
    private ActivityHttpHelper<BaseResultWrapper<List<UnfinishedTaskResponeInfo>>> httpHelper;
    public void request(UnfinishedTaskRequestInfo obj, IUIDataListener iuiDataListener) {
        try {
            // The helper is created once and reused. The TypeToken keeps the generic result type
            // for Gson parsing.
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<List<UnfinishedTaskResponeInfo>>> callBack = new TypeToken<BaseResultWrapper<List<UnfinishedTaskResponeInfo>>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<List<UnfinishedTaskResponeInfo>>>(callBack);
            }
            BaseHttpRequest request = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().OBS_UN_FINISHED_TASK, request.toMapPrames(obj), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other models in this package, a failure before sending is also reported
            // to the listener through uiDataError.
            iuiDataListener.uiDataError(e);
        }
    }

    /**
     * Does nothing if request was never called.
     */
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
