/*
 * Sends the forgot-password request that sets a new password with a verification code, and lets
 * the caller stop it. finishAmendRequestToSer creates one HTTP helper on first use and reuses it
 * for later calls. destory stops that helper and does nothing if no request was ever made.
 */
package com.gallelia.ddy.ui.login.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.bean.request.ForgetPwdRequestInfo;
import com.gallelia.ddy.ui.login.bean.respone.ForgetPwdResponeInfo;

/**
 * 忘记密码：用验证码设新密码
 */
public class ForgetPasswordActivityModel {
    /**
     * Created lazily on the first request, then shared by later requests and by destory.
     */
    private ActivityHttpHelper<BaseResultWrapper<ForgetPwdResponeInfo>> httpHelper;

    public void finishAmendRequestToSer(IUIDataListener iuiDataListener, ForgetPwdRequestInfo requestInfo) {
        try {
            if (httpHelper == null) {
                // The anonymous subclass keeps the generic response type at runtime so the helper
                // can parse the wrapped reply.
                TypeToken<BaseResultWrapper<ForgetPwdResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<ForgetPwdResponeInfo>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<ForgetPwdResponeInfo>>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().find_password_change_pwd,
                    baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
