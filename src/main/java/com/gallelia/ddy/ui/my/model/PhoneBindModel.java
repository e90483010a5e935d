/*
 * Sends phone-binding requests over two separate HTTP helpers. loadToSer posts a
 * PhoneBindRequestInfo to the bind-phone endpoint and expects a PhoneBindResponeInfo, while
 * loadThirdToSer posts a ThirdLoginAndBindTelInfo to the third-party bind endpoint and expects a
 * UserInfo. Each helper is built on its first use with a TypeToken for its own reply type and is
 * reused after that, and destory stops both.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.my.bean.request.PhoneBindRequestInfo;
import com.gallelia.ddy.ui.my.bean.request.ThirdLoginAndBindTelInfo;
import com.gallelia.ddy.ui.my.bean.response.PhoneBindResponeInfo;

public class PhoneBindModel {
    /**
     * Two helpers are kept because each one parses its replies into a different wrapped type.
     */
    private ActivityHttpHelper<BaseResultWrapper<PhoneBindResponeInfo>> httpHelperNomal;
    private ActivityHttpHelper<BaseResultWrapper<UserInfo>>httpHelperThird;
    public void loadToSer(IUIDataListener iuiDataListener, PhoneBindRequestInfo info) {
        try {
            if (httpHelperNomal == null) {
                TypeToken<BaseResultWrapper<PhoneBindResponeInfo>> _type = new TypeToken<BaseResultWrapper<PhoneBindResponeInfo>>() {
                };
                httpHelperNomal = new ActivityHttpHelper<BaseResultWrapper<PhoneBindResponeInfo>>(_type);
            }

            BaseHttpRequest base = new BaseHttpRequest();
            // The listener is passed in on every call, not at creation, so a later call can hand
            // in a different listener to the same helper.
            httpHelperNomal.UpdateUIDataListener(iuiDataListener);
            httpHelperNomal.sendPostRequest(new HttpConstants().account_bind_phone,
                    base.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Failures while building or sending are printed and swallowed, the same as in
            // loadThirdToSer.
            e.printStackTrace();
        }
    }
    public void loadThirdToSer(IUIDataListener iuiDataListener, ThirdLoginAndBindTelInfo info) {
        try {
            if (httpHelperThird == null) {
                // This token fixes the third-party reply type to BaseResultWrapper<UserInfo>,
                // separate from the plain bind reply.
                TypeToken<BaseResultWrapper<UserInfo>> _type = new TypeToken<BaseResultWrapper<UserInfo>>() {
                };
                httpHelperThird = new ActivityHttpHelper<BaseResultWrapper<UserInfo>>(_type);
            }
            BaseHttpRequest base = new BaseHttpRequest();
            httpHelperThird.UpdateUIDataListener(iuiDataListener);
            httpHelperThird.sendPostRequest(new HttpConstants().third_login_bind,
                    base.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops each helper that has been created; a helper that was never used is still null and is
     * skipped.
     */
    public void destory(){
        if (httpHelperNomal!=null){
            httpHelperNomal.stopRequest();
        }
        if (httpHelperThird!=null){
            httpHelperThird.stopRequest();
        }
    }
}
