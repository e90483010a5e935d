/*
 * Sends the new-user welfare claim as a POST request through one lazily created
 * ActivityHttpHelper, which decodes replies into BaseResultWrapper<NewUserWelfareResponeInfo>.
 * Each call installs the given listener, builds form parameters from the request object and posts
 * with the shared timeout from MyValues. destory stops the helper if it exists. Exceptions thrown
 * while building or sending are printed and not rethrown.
 */
package com.gallelia.ddy.ui.dialog.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.ysj.bean.request.NewUserWelfareRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.NewUserWelfareResponeInfo;

public class NewWelFareDialogModel {
    /**
     * Null until the first claim, then reused for later claims.
     */
    private ActivityHttpHelper mActivityHttpHelper_NewUserWelfare;

    public void loadGetNewUserWelfareToSer(IUIDataListener listener, NewUserWelfareRequestInfo requestInfo) {
        try {
            if (mActivityHttpHelper_NewUserWelfare == null) {
                TypeToken<BaseResultWrapper<NewUserWelfareResponeInfo>> type = new TypeToken<BaseResultWrapper<NewUserWelfareResponeInfo>>() {
                };
                mActivityHttpHelper_NewUserWelfare = new ActivityHttpHelper<>(type);
            }
            BaseHttpRequest mBaseHttpRequest = new BaseHttpRequest();
            mActivityHttpHelper_NewUserWelfare.UpdateUIDataListener(listener);
            mActivityHttpHelper_NewUserWelfare.sendPostRequest(new HttpConstants().app_receive_welfare, mBaseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if no claim was ever sent, because the helper is only created inside
     * loadGetNewUserWelfareToSer.
     */
    public void destory() {
        if (mActivityHttpHelper_NewUserWelfare != null) {
            mActivityHttpHelper_NewUserWelfare.stopRequest();
        }
    }
}
