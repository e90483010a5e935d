/*
 * Sends a nickname-change request to the server as a POST and lets the caller stop it. loadToSer
 * creates its HTTP helper on first use and keeps it, re-registering the given listener on each
 * call before posting; destory stops any request on that helper. The method returns nothing, so
 * results reach the caller only through the listener.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.AmendNickRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.AmendNickResponeInfo;

/**
 * Description：修改昵称
 */

public class AmendNickDialogModel {

    private ActivityHttpHelper<BaseResultWrapper<AmendNickResponeInfo>> mActivityHttpHelper = null;

    public void loadToSer(IUIDataListener UIdataListener, AmendNickRequestInfo requestInfo) {
        try {
            if (mActivityHttpHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type, including
                // AmendNickResponeInfo, at run time so it can be handed to the helper.
                TypeToken<BaseResultWrapper<AmendNickResponeInfo>> resultType = new TypeToken<BaseResultWrapper<AmendNickResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper<BaseResultWrapper<AmendNickResponeInfo>>(
                        resultType);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mActivityHttpHelper.UpdateUIDataListener(UIdataListener);
            // Any exception while building or sending is caught below and only printed, so the
            // caller gets no error from this method.
            mActivityHttpHelper.sendPostRequest(new HttpConstants().update_edit_nick_name, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @Description: 销毁对象
     */
    public void destory() {
        // Does nothing if loadToSer was never called; the helper is kept after stopping, so a
        // later loadToSer reuses it.
        if (mActivityHttpHelper != null) {
            mActivityHttpHelper.stopRequest();
        }
    }
}
