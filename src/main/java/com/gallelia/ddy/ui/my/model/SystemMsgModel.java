/*
 * Requests messages by posting a MessageRequestInfo to the user-messages endpoint and passes the
 * parsed MessageResponeInfo reply to the caller's listener. One helper is created on the first
 * call and reused after that, and destory stops its running request.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.ysj.bean.request.MessageRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.MessageResponeInfo;

public class SystemMsgModel {
    private ActivityHttpHelper<BaseResultWrapper<MessageResponeInfo>> httpHelper;

    public void loadToSer(IUIDataListener iuiDataListener, MessageRequestInfo info) {
        try {
            if (httpHelper == null) {
                // The typed token lets replies parse into BaseResultWrapper<MessageResponeInfo>
                // instead of an untyped wrapper.
                TypeToken<BaseResultWrapper<MessageResponeInfo>> _type = new TypeToken<BaseResultWrapper<MessageResponeInfo>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<MessageResponeInfo>>(_type);
            }

            BaseHttpRequest base = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().app_user_msgs,
                    base.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Errors are printed only, so the caller gets nothing thrown back.
            e.printStackTrace();
        }
    }
    /**
     * Does nothing if loadToSer was never called, because the helper is then still null.
     */
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
