/*
 * Posts a device lock clear request, built from ClosedDeviceLockRequestInfo, to
 * DEVICE_LOCKER_CLEAR and routes the reply to the caller's listener. The HTTP helper is created
 * once on the first loadToSer and reused, with the newest listener registered before each post.
 * destory stops the request the helper is running.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.ClosedDeviceLockRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.ClosedDeviceLockResponeInfo;

/**
 * @ClassName DeviceLockManagerActivityModel
 */
public class DeviceLockManagerActivityModel {
    private ActivityHttpHelper<BaseResultWrapper<ClosedDeviceLockResponeInfo>> mActivityHttpHelper = null;

    public void loadToSer(IUIDataListener UIdataListener, ClosedDeviceLockRequestInfo requestInfo) {
        try {
            if (mActivityHttpHelper == null) {
                // The anonymous TypeToken subclass carries the full generic response type to the
                // helper at run time.
                TypeToken<BaseResultWrapper<ClosedDeviceLockResponeInfo>> resultType = new TypeToken<BaseResultWrapper<ClosedDeviceLockResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper<BaseResultWrapper<ClosedDeviceLockResponeInfo>>(
                        resultType);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            mActivityHttpHelper.UpdateUIDataListener(UIdataListener);
            // Any Exception while building or posting is caught and printed, so loadToSer never
            // throws one to its caller.
            mActivityHttpHelper.sendPostRequest(new HttpConstants().DEVICE_LOCKER_CLEAR, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 销毁对象
     */
    public void destory() {
        // Skipped when loadToSer never ran; the helper stays set after stopping and is reused by
        // the next loadToSer.
        if (mActivityHttpHelper != null) {
            mActivityHttpHelper.stopRequest();
        }
    }
}
