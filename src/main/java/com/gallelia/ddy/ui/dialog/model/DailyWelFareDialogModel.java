/*
 * Sends the daily-welfare POST requests, one that fetches the day's status and one that claims it.
 * Each goes through its own ActivityHttpHelper, which decodes replies into a BaseResultWrapper of
 * the matching response type. Each call hands its listener to the helper before posting, and
 * destory stops whichever helpers have been created. Exceptions thrown while building or sending a
 * request are printed and not passed to the caller.
 */
package com.gallelia.ddy.ui.dialog.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.ysj.bean.request.DailyWelfareRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.DailyWelfareResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.ReceiveDayWelfareResponeInfo;

public class DailyWelFareDialogModel {
    /**
     * Created lazily on the first call and reused after that, so repeated fetches share one
     * helper.
     */
    private ActivityHttpHelper mGetDayWelFareInfoHttpHelper;
    private ActivityHttpHelper mReceiveDayWelfareHttpHelper;

    public void getDayWelFareInfo(DailyWelfareRequestInfo requestInfo, IUIDataListener listener) {
        try {
            if (mGetDayWelFareInfoHttpHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type, which a plain
                // class literal would lose, so replies decode as
                // BaseResultWrapper<DailyWelfareResponeInfo>.
                TypeToken<BaseResultWrapper<DailyWelfareResponeInfo>> type = new TypeToken<BaseResultWrapper<DailyWelfareResponeInfo>>() {
                };
                mGetDayWelFareInfoHttpHelper = new ActivityHttpHelper<>(type);
            }
            BaseHttpRequest mBaseHttpRequest = new BaseHttpRequest();
            // The listener is replaced on every call, so the helper holds the most recent caller's
            // listener when the reply arrives.
            mGetDayWelFareInfoHttpHelper.UpdateUIDataListener(listener);
            mGetDayWelFareInfoHttpHelper.sendPostRequest(new HttpConstants().APP_GET_DAYWELFAREINFO, mBaseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void receiveDayWelfare(DailyWelfareRequestInfo requestInfo, IUIDataListener listener) {
        try {
            if (mReceiveDayWelfareHttpHelper == null) {
                TypeToken<BaseResultWrapper<ReceiveDayWelfareResponeInfo>> type = new TypeToken<BaseResultWrapper<ReceiveDayWelfareResponeInfo>>() {
                };
                mReceiveDayWelfareHttpHelper = new ActivityHttpHelper<>(type);
            }
            mReceiveDayWelfareHttpHelper.UpdateUIDataListener(listener);
            BaseHttpRequest mBaseHttpRequest = new BaseHttpRequest();
            mReceiveDayWelfareHttpHelper.sendPostRequest(new HttpConstants().APP_RECEIVE_DAYWELFARE, mBaseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null checks let this run even if no request was ever sent; only helpers that already
     * exist are stopped.
     */
    public void destory() {
        if (mGetDayWelFareInfoHttpHelper != null) {
            mGetDayWelFareInfoHttpHelper.stopRequest();
        }
        if (mReceiveDayWelfareHttpHelper != null) {
            mReceiveDayWelfareHttpHelper.stopRequest();
        }
    }
}
