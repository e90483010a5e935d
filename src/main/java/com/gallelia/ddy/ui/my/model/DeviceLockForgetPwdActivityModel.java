/*
 * Posts a device lock reset request, built from DeviceLockForgetPwdRequestInfo, to
 * DEVICE_LOCKER_RESET and routes the reply to a caller-supplied listener. One HTTP helper is
 * created lazily on the first loadToSer and reused by later calls; destory stops its running
 * request.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.DeviceLockForgetPwdRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.DeviceLockForgetPwdResponeInfo;

public class DeviceLockForgetPwdActivityModel {

    private ActivityHttpHelper<BaseResultWrapper<DeviceLockForgetPwdResponeInfo>> mActivityHttpHelper = null;

    public void loadToSer(IUIDataListener UIdataListener, DeviceLockForgetPwdRequestInfo requestInfo) {
        try {
            if (mActivityHttpHelper == null) {
                TypeToken<BaseResultWrapper<DeviceLockForgetPwdResponeInfo>> resultType = new TypeToken<BaseResultWrapper<DeviceLockForgetPwdResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper<BaseResultWrapper<DeviceLockForgetPwdResponeInfo>>(
                        resultType);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            // The listener is registered before posting so it is in place when the request starts;
            // calling again replaces it on the same helper.
            mActivityHttpHelper.UpdateUIDataListener(UIdataListener);
            // Any Exception from toMapPrames or sendPostRequest is caught below and printed, and
            // the caller gets no other sign of it.
            mActivityHttpHelper.sendPostRequest(new HttpConstants().DEVICE_LOCKER_RESET, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 销毁对象
     */
    public void destory() {
        // A no-op when loadToSer has not run; the helper is not cleared, so the model can send
        // again afterwards.
        if (mActivityHttpHelper != null) {
            mActivityHttpHelper.stopRequest();
        }
    }
}
