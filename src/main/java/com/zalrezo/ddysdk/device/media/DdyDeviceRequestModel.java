/*
 * Uploads one client playback statistics record to a fixed API endpoint. The single method creates
 * one HTTP helper on first use and reuses it, copies its arguments into a request bean, turns that
 * bean into a parameter map and posts it. Results go to the listener passed in. Exceptions thrown
 * here are caught and printed, so callers never see them.
 */
package com.zalrezo.ddysdk.device.media;

import com.zalrezo.ddy.net.bean.base.BaseHttpReq;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.net.utils.DomainUtils;
import com.zalrezo.ddysdk.device.bean.AddClientStatDataRequest;
import com.zalrezo.ddysdk.device.bean.BlockFrameNumbersBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DdyDeviceRequestModel {

    /**
     * 客户端统计数据 上传接口
     */
    public final String PLAY_SDK_ADDCLIENTSTATDATA = DomainUtils.getApiBaseHttpUrl() + "PlaySDK/AddClientStatData";

    /**
     * Null until the first call to addClientStatData. After that, every call shares this instance
     * and hands it its own listener before sending.
     */
    private ActivityHttpHelper<BaseResultWrapper<Object>> addClientStatDataHttpHelper;

    public void addClientStatData(String authCode, String mUserToken, int EncodeType, int AvgFrameRate,
                                  String UCID, long OrderId, int StartDelay, long TrialDuration,
                                  int BlockFrameNumber, List<BlockFrameNumbersBean> BlockFrameNumbers,
                                  List<AddClientStatDataRequest.BitRatesBean> BitRates,
                                  int AvgBitRate, float BlockFrameRate,
                                  IUIDataListener dataListener) {
        try {
            if (addClientStatDataHttpHelper == null) {
                // The anonymous subclass keeps the full generic type at runtime, so the helper
                // knows to parse responses as BaseResultWrapper<Object>.
                TypeToken<BaseResultWrapper<Object>> mTypeToken = new TypeToken<BaseResultWrapper<Object>>() {
                };
                addClientStatDataHttpHelper = new ActivityHttpHelper<>(mTypeToken);
            }
            AddClientStatDataRequest info = new AddClientStatDataRequest();
            info.UserToken = mUserToken;
            info.AuthCode = authCode;
            info.UCID = UCID;
            info.OrderId = OrderId;
            info.StartDelay = StartDelay;
            info.TrialDuration = TrialDuration;
            info.BlockFrameNumber = BlockFrameNumber;
            info.BitRates = BitRates;
            info.BlockFrameNumbers = BlockFrameNumbers;
            info.AvgBitRate = AvgBitRate;
            info.AvgFrameRate = AvgFrameRate;
            info.EncodeType = EncodeType;
            info.BlockFrameRate = BlockFrameRate;
            BaseHttpReq baseHttpRequest = new BaseHttpReq();
            // Set before the post so this call's response reaches this caller's listener.
            addClientStatDataHttpHelper.UpdateUIDataListener(dataListener);
            // The bean's fields become the POST parameters.
            addClientStatDataHttpHelper.sendPostRequest(PLAY_SDK_ADDCLIENTSTATDATA, baseHttpRequest.toMapPrames(info), 5000);
        } catch (Exception e) {
            // If the exception happens before the listener is set, that listener is never
            // registered and gets no callback.
            e.printStackTrace();
        }
    }

}
