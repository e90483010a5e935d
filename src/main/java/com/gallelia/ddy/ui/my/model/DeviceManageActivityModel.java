/*
 * Holds two separate HTTP helpers: one fetches the group order list, the other posts a lock clear
 * request to DEVICE_ORDER_LOCKER_CLEAR. Each helper is created on the first call of its own method
 * and reused afterwards, and each call registers its listener on that helper just before posting.
 * Because the helpers are distinct objects, a list fetch and a lock clear each keep their own
 * listener. destory stops both, skipping any that was never created.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.OpenLockOrderListRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.OpenLockOrderListResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.request.GroupOrderListRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.GroupOrderListResponeInfo;

/**
 * @ClassName DeviceManageActivityModel
 */
public class DeviceManageActivityModel {
    private ActivityHttpHelper<BaseResultWrapper<GroupOrderListResponeInfo>> mActivityHttpHelper = null;//获取列表集合
    /**
     * Used only by saveLockLoadToSer, so its listener is never replaced by loadToSer.
     */
    private ActivityHttpHelper<BaseResultWrapper<OpenLockOrderListResponeInfo>> mActivityHttpHelper_OpenLock = null;//清除锁屏密码

    /**
     * @Description: 获取设备列表请求
     */
    public void loadToSer(IUIDataListener UIdataListener) {
        try {
            if (mActivityHttpHelper == null) {
                TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>> resultType = new TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper<BaseResultWrapper<GroupOrderListResponeInfo>>(
                        resultType);
            }

            // The request is built here rather than passed in, always with GroupID -1 and
            // IsShowAllOrder true, so callers cannot change these values.
            GroupOrderListRequestInfo requestInfo = new GroupOrderListRequestInfo();
            requestInfo.GroupID = -1;
            requestInfo.IsShowAllOrder = true;

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mActivityHttpHelper.UpdateUIDataListener(UIdataListener);
            // Any Exception while building or posting is caught below and only printed.
            mActivityHttpHelper.sendPostRequest(new HttpConstants().ORDER_GROUP_ORDER_LIST, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 设备锁屏解除
     */
    public void saveLockLoadToSer(IUIDataListener UIdataListener, OpenLockOrderListRequestInfo requestInfo) {
        try {
            if (mActivityHttpHelper_OpenLock == null) {
                TypeToken<BaseResultWrapper<OpenLockOrderListResponeInfo>> resultType = new TypeToken<BaseResultWrapper<OpenLockOrderListResponeInfo>>() {
                };
                mActivityHttpHelper_OpenLock = new ActivityHttpHelper<BaseResultWrapper<OpenLockOrderListResponeInfo>>(
                        resultType);
            }

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            mActivityHttpHelper_OpenLock.UpdateUIDataListener(UIdataListener);
            // Unlike loadToSer, the caller supplies the request object, which is passed through
            // toMapPrames and posted as given.
            mActivityHttpHelper_OpenLock.sendPostRequest(new HttpConstants().DEVICE_ORDER_LOCKER_CLEAR, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @Description: 销毁对象
     */
    public void destory() {
        // Stops each helper independently; a helper never created by its method is still null and
        // is skipped.
        if (mActivityHttpHelper != null) {
            mActivityHttpHelper.stopRequest();
        }
        if (mActivityHttpHelper_OpenLock != null) {
            mActivityHttpHelper_OpenLock.stopRequest();
        }
    }
}
