/*
 * Posts a device lock check request built from DeviceLock9CheckRequestInfo to DEVICE_LOCKER_CHECK
 * and hands the reply to the caller's listener. The HTTP helper is created on the first loadToSer
 * and kept, so later calls reuse it and only swap in the new listener before posting. destory
 * stops the current request if the helper exists.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.DeviceLock9CheckRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.DeviceLock9CheckResponeInfo;

/**
 * @ClassName DeviceLock9ViewModel
 */
public class DeviceLock9ViewModel {
    private ActivityHttpHelper<BaseResultWrapper<DeviceLock9CheckResponeInfo>> mActivityHttpHelper = null; //检测

    public void loadToSer(IUIDataListener UIdataListener, DeviceLock9CheckRequestInfo requestInfo) {
        try {
            if (mActivityHttpHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic response type at run
                // time so the helper is told what reply type to expect.
                TypeToken<BaseResultWrapper<DeviceLock9CheckResponeInfo>> resultType = new TypeToken<BaseResultWrapper<DeviceLock9CheckResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper<BaseResultWrapper<DeviceLock9CheckResponeInfo>>(
                        resultType);
            }

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            mActivityHttpHelper.UpdateUIDataListener(UIdataListener);
            // Exceptions raised while building or sending are caught and only printed, so
            // loadToSer returns normally for any Exception.
            mActivityHttpHelper.sendPostRequest(new HttpConstants().DEVICE_LOCKER_CHECK,
                    baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());//检测密码
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @Description: 销毁对象
     */
    public void destory() {
        if (mActivityHttpHelper != null) {
            mActivityHttpHelper.stopRequest();
        }
    }
}
