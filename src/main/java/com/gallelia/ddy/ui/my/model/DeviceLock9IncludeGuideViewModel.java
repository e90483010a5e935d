/*
 * Sends either a create or an update request for a device lock, chosen by typePort, through one
 * lazily created HTTP helper. loadToSer registers the caller's listener on the helper, then posts
 * requestInfo to DEVICE_LOCKER_CREATE when typePort is 0 or to DEVICE_LOCKER_UPDATE when it is 1.
 * Both paths share that one helper and its listener, and destory stops whatever it is running.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.DeviceLock9RequestInfo;
import com.gallelia.ddy.ui.my.bean.response.DeviceLock9ResponeInfo;

/**
 * @ClassName DeviceLock9IncludeGuideViewModel
 */
public class DeviceLock9IncludeGuideViewModel {

    private ActivityHttpHelper<BaseResultWrapper<DeviceLock9ResponeInfo>> mActivityHttpHelper = null;

    public void loadToSer(IUIDataListener UIdataListener, DeviceLock9RequestInfo requestInfo, int typePort) {
        try {
            if (mActivityHttpHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic response type at run
                // time for the helper.
                TypeToken<BaseResultWrapper<DeviceLock9ResponeInfo>> resultType = new TypeToken<BaseResultWrapper<DeviceLock9ResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper<BaseResultWrapper<DeviceLock9ResponeInfo>>(
                        resultType);
            }
            // The listener is set before the typePort check, so even a call that sends nothing,
            // for example with typePort 2, replaces the listener held from the previous call.
            mActivityHttpHelper.UpdateUIDataListener(UIdataListener);

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            // The two checks are separate ifs on exact values; any typePort other than 0 or 1
            // sends no request, and a failing post is caught and only printed below.
            if (typePort == 0) {
                mActivityHttpHelper.sendPostRequest(new HttpConstants().DEVICE_LOCKER_CREATE, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());// 创建请求
            }

            if (typePort == 1) {
                mActivityHttpHelper.sendPostRequest(new HttpConstants().DEVICE_LOCKER_UPDATE, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
            }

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
