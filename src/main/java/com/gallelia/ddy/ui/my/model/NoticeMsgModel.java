/*
 * Loads notice messages by posting a MessageRequestInfo built by the caller through a single
 * helper created on first use. The reply goes to the given listener, and destory stops the helper.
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

/**
 * 通信处理类-通知消息
 */
public class NoticeMsgModel {
    private ActivityHttpHelper<BaseResultWrapper<MessageResponeInfo>> httpHelper;

    /**
     * 加载通知消息
     */
    public void loadToSer(IUIDataListener iuiDataListener, MessageRequestInfo messageRequestInfo) {
        try {
            if (null == httpHelper) {
                TypeToken<BaseResultWrapper<MessageResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<MessageResponeInfo>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<MessageResponeInfo>>(typeToken);
            }
            // The bean is not filled in this method, so the caller must set every field the
            // endpoint needs before calling loadToSer.
            BaseHttpRequest request = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().app_notice_msgs, request.toMapPrames(messageRequestInfo), MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            // Failures while building the map or sending are only printed, and this method then
            // makes no callback to the listener.
            e.printStackTrace();
        }
    }

    // 销毁
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }

}
