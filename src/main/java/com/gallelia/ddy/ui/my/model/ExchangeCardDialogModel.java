/*
 * Posts a card exchange request, built from ExchangeCardRequestInfo, to app_exchange_card and
 * delivers the reply through the caller's listener. The HTTP helper is created on the first
 * loadToSer and reused, with the given listener registered before every post. destory stops
 * whatever request that helper is running.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.ExchangeCardRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.ExchangeCardResponeInfo;

/**
 * @ClassName ExchangeCardDialogModel
 * @Description 兑换点卡
 */

public class ExchangeCardDialogModel {
    private ActivityHttpHelper<BaseResultWrapper<ExchangeCardResponeInfo>> mActivityHttpHelper = null;

    /**
     * @Description 加载兑换
     */
    public void loadToSer(IUIDataListener UIdataListener, ExchangeCardRequestInfo requestInfo) {
        try {
            if (mActivityHttpHelper == null) {
                TypeToken<BaseResultWrapper<ExchangeCardResponeInfo>> resultType = new TypeToken<BaseResultWrapper<ExchangeCardResponeInfo>>() {
                };
                // The anonymous TypeToken subclass keeps the full generic response type at run
                // time so the helper knows the reply type.
                mActivityHttpHelper = new ActivityHttpHelper<BaseResultWrapper<ExchangeCardResponeInfo>>(resultType);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            mActivityHttpHelper.UpdateUIDataListener(UIdataListener);
            // Any Exception from building or sending is caught and only printed, so the caller
            // learns of a failure only if the listener reports one.
            mActivityHttpHelper.sendPostRequest(new HttpConstants().app_exchange_card, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /* @Description 销毁对象
     */
    public void destory() {
        // Does nothing before the first loadToSer; the helper is kept after stopping and reused by
        // the next call.
        if (mActivityHttpHelper != null) {
            mActivityHttpHelper.stopRequest();
        }
    }

}
