/*
 * Posts an upload-task request built from the request bean and passes the outcome, or a thrown
 * exception, to the given IUIDataListener. A single helper, created lazily and kept on the model,
 * serves every call after the first, and destory cancels it.
 */
package com.gallelia.ddy.ui.manage.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.manage.bean.request.UploadTaskRequestInfo;
import com.gallelia.ddy.ui.manage.bean.response.UploadTaskResponeInfo;

public class UploadTaskInfoModel {
    private ActivityHttpHelper<BaseResultWrapper<UploadTaskResponeInfo>> httpHelper;

    public void request(UploadTaskRequestInfo request, IUIDataListener minfo) {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<UploadTaskResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<UploadTaskResponeInfo>>() {

                };
                httpHelper = new ActivityHttpHelper<>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(minfo);
            // The request bean is flattened to a parameter map and posted with the shared POST
            // timeout from MyValues.
            httpHelper.sendPostRequest(new HttpConstants().OBS_UPLOAD_TASK, baseHttpRequest.toMapPrames(request),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            minfo.uiDataError(e);
        }

    }


    public void destory() {
        // Does nothing when no request was ever made, since the helper is still null then.
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
