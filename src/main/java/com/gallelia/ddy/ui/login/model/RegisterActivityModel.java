/*
 * Sends the mobile-phone registration request. A single ActivityHttpHelper is created on first use
 * and reused after that. The caller supplies the listener on each call, so the caller, not this
 * model, handles the result. destory() stops that helper.
 */
package com.gallelia.ddy.ui.login.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.bean.request.PhoneRegisterRequestInfo;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.contract.RegisterActivityContract;

/**
 * 注册数据模型层
 */
public class RegisterActivityModel implements RegisterActivityContract.Imodel {
    private ActivityHttpHelper<BaseResultWrapper<UserInfo>> httpHelper;

    /**
     * The caller's listener replaces any listener attached earlier, before the post is sent.
     * Exceptions are printed and swallowed, so the listener is not called when sending fails.
     */
    public void registerRequest(IUIDataListener iuiDataListener, PhoneRegisterRequestInfo registerRequestInfo) {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<UserInfo>> typeToken = new TypeToken<BaseResultWrapper<UserInfo>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<UserInfo>>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().register_reg_by_mobile_phone,
                    baseHttpRequest.toMapPrames(registerRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when registerRequest was never called, because the helper is then still null.
     */
    public void destory() {
        if(httpHelper!=null){
            httpHelper.stopRequest();
        }
    }
}
