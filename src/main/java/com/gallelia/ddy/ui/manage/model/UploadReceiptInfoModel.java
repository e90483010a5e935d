/*
 * Posts a receipt upload and hands the result, or any exception thrown while sending, to the
 * caller's IUIDataListener. The HTTP helper is built on the first request and reused afterwards,
 * so later calls only swap its listener; destory stops it.
 */
package com.gallelia.ddy.ui.manage.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.manage.bean.request.UploadReceiptRequestInfo;
import com.gallelia.ddy.ui.manage.bean.response.UploadReceiptResponeInfo;

/**
 * 提交账单
 */
public class UploadReceiptInfoModel {
    private ActivityHttpHelper<BaseResultWrapper<UploadReceiptResponeInfo>> httpHelper;

    public void request(UploadReceiptRequestInfo request, IUIDataListener minfo) {
        try {
            if (httpHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type, so the reply is
                // parsed as a BaseResultWrapper around the receipt response bean.
                TypeToken<BaseResultWrapper<UploadReceiptResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<UploadReceiptResponeInfo>>() {

                };
                httpHelper = new ActivityHttpHelper<>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(minfo);
            httpHelper.sendPostRequest(new HttpConstants().OBS_UPLOAD_RECEIPT, baseHttpRequest.toMapPrames(request),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            // Without this, a failure before the request is sent would never reach the listener.
            minfo.uiDataError(e);
        }

    }


    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
