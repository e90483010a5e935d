/*
 * Developer screen that sends one test POST to the "AppMarket/Apps" path under the API base URL
 * each time testApps runs. The helper is built once and reused, and each call installs a new
 * listener. The response is parsed as BaseResultWrapper<UserInfo>, and apart from printing errors
 * it is not used.
 */
package com.gallelia.ddy.ui.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.net.utils.DomainUtils;
import com.zalrezo.ddyun.R;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;

/**
 * 接口测试界面
 */
public class APITestActivity extends Activity {

    /**
     * Static launcher that opens this screen from any context.
     */
    public static void toAPITestActivity(Context context) {
        Intent intent = new Intent(context, APITestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apitest);
    }

    //接口测试代码
    private ActivityHttpHelper<BaseResultWrapper<UserInfo>> httpHelper;

    /**
     * Takes a single View parameter, the signature Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void testApps(View view) {
        try {
            if (this.httpHelper == null) {
                // The anonymous TypeToken keeps the full generic response type so the helper can
                // parse into BaseResultWrapper<UserInfo>.
                TypeToken<BaseResultWrapper<UserInfo>> baseWrapperTypeToken = new TypeToken<BaseResultWrapper<UserInfo>>() {
                };
                this.httpHelper = new ActivityHttpHelper<>(baseWrapperTypeToken);
            }

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            RequestApps mRequestInfo = new RequestApps();
            // The request carries only LastUpdateTimestamp, set to 1 here. The map built from it
            // by toMapPrames is what gets posted.
            mRequestInfo.LastUpdateTimestamp = 1;

            this.httpHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    BaseResultWrapper<UserInfo> userinfoWrapper = (BaseResultWrapper<UserInfo>) o;
                    if (userinfoWrapper != null && userinfoWrapper.code != 1) {

                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    e.printStackTrace();
                }
            });

            // The endpoint is formed by appending the path directly to the base URL from
            // DomainUtils.
            this.httpHelper.sendPostRequest(DomainUtils.getApiBaseHttpUrl() + "AppMarket/Apps", baseHttpRequest.toMapPrames(mRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Exceptions while building or sending are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Inner class carrying the request fields, on top of whatever BaseRequestValueInfo adds.
     */
    class RequestApps extends BaseRequestValueInfo {
        public int LastUpdateTimestamp;
    }

}
