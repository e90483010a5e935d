/*
 * Sends the cloud-storage API requests (listing files, getting a temporary credential, looking up
 * an order's device) through one private post helper. Each public method fills a request bean and
 * passes a Gson TypeToken, so the reply is parsed into a BaseResultWrapper of the wanted data
 * type. The helper turns the wrapper into onSuccess for code 1 and onFail for every other code. It
 * uses -1 when no reply was parsed or the request itself fails.
 */
package com.zalrezo.ddysdk.ddyobs;

import com.google.gson.reflect.TypeToken;
import com.zalrezo.ddy.net.bean.base.BaseHttpReq;
import com.zalrezo.ddy.net.bean.base.BaseRequestInfo;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.ddyobs.bean.request.CreatCertRequestInfo;
import com.zalrezo.ddysdk.ddyobs.bean.request.DeviceOrderRequest;
import com.zalrezo.ddysdk.ddyobs.bean.request.FilesInfoRequestInfo;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.DeviceOrderResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.FilesV1InfoResponse;
import com.zalrezo.ddysdk.ddyobs.constans.ObsHttpConstans;

import java.util.List;

/**
 * Requests of the user's cloud storage (ObsHttpConstans); replies are {code, msg, data}, code 1
 * is success.
 */
public class ObsRequestHelper {
    private static final ObsRequestHelper INSTANCE = new ObsRequestHelper();
    /**
     * Passed as the timeout of every POST.
     */
    private static final int TIME_OUT = 30000;

    public static ObsRequestHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The files under dirPath ("" for all, "apk/", "file/") with the certificates of their regions.
     */
    public void requestObsFiles(String dirPath, String ucid, ObsContract.Callback<FilesV1InfoResponse> callback) {
        FilesInfoRequestInfo info = new FilesInfoRequestInfo();
        info.UCID = ucid;
        info.DirPath = dirPath;
        post(new ObsHttpConstans().obs_files_v1, info, new TypeToken<BaseResultWrapper<FilesV1InfoResponse>>() {
        }, callback);
    }

    /**
     * A temporary credential for opType (e.g. 2 push to device, 3 download) on fileName in region.
     */
    public void requestObsCreatCert(int opType, int region, String fileName, String ucid,
                                    ObsContract.Callback<CreatCertResponse> callback) {
        CreatCertRequestInfo info = new CreatCertRequestInfo();
        info.UCID = ucid;
        info.OpType = opType;
        info.DeviceRegion = region;
        info.FileName = fileName;
        post(new ObsHttpConstans().obs_creatcert, info, new TypeToken<BaseResultWrapper<CreatCertResponse>>() {
        }, callback);
    }

    /**
     * Looks up the device of one order: OrderIds takes the single orderId, and the reply data is a
     * list.
     */
    public void requestApiDeviceOrder(long orderId, String ucid, ObsContract.Callback<List<DeviceOrderResponse>> callback) {
        DeviceOrderRequest info = new DeviceOrderRequest();
        info.UCID = ucid;
        info.OrderIds = orderId;
        post(new ObsHttpConstans().api_deviceorder, info, new TypeToken<BaseResultWrapper<List<DeviceOrderResponse>>>() {
        }, callback);
    }

    /**
     * A new ActivityHttpHelper is built for each call, so concurrent requests do not share
     * listener state.
     */
    private <T> void post(String url, BaseRequestInfo info, TypeToken<BaseResultWrapper<T>> typeToken,
                          final ObsContract.Callback<T> callback) {
        final ActivityHttpHelper<BaseResultWrapper<T>> helper = new ActivityHttpHelper<>(typeToken);
        helper.UpdateUIDataListener(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                // Stopped first on both paths, so the helper is finished before the callback runs.
                helper.stopRequest();
                // Unchecked cast: the helper was built with the TypeToken for a BaseResultWrapper
                // of T, so a parsed reply has that type.
                BaseResultWrapper<T> wrapper = (BaseResultWrapper<T>) data;
                // With a null callback the request still completes and stops, and the result is
                // dropped.
                if (callback == null) {
                    return;
                }
                if (wrapper == null) {
                    // A reply that did not parse counts as failure -1, with no message.
                    callback.onFail(-1, null);
                } else if (wrapper.code == 1) {
                    callback.onSuccess(wrapper.data);
                } else {
                    callback.onFail(wrapper.code, wrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                helper.stopRequest();
                if (callback != null) {
                    callback.onFail(-1, e == null ? null : e.getMessage());
                }
            }
        });
        helper.sendPostRequest(url, new BaseHttpReq().toMapPrames(info), TIME_OUT);
    }
}
