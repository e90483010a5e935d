/*
 * Implements the contract model that posts a list of patch codes and hands the returned
 * PatchResponse list to the caller's ModelListener. The single helper is created on first use and
 * reused after that. Each call installs a new listener on it, replacing the one the previous call
 * set. destory stops the helper.
 */
package com.gallelia.ddy.ui.my.model;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.PatchRequest;
import com.gallelia.ddy.ui.my.bean.response.PatchResponse;
import com.gallelia.ddy.ui.my.contract.PatchContract;

import java.util.List;

/**
 * 功能:更新包列表Model
 */
public class PatchModel implements PatchContract.iModel {
    private static final String TAG = "patch";
    private ActivityHttpHelper<BaseResultWrapper<List<PatchResponse>>> httpHelper;

    @Override
    public void patchCode(List<String> codes, ModelListener listener) {
        try {
            if (null == httpHelper) {
                TypeToken<BaseResultWrapper<List<PatchResponse>>> typeToken = new TypeToken<BaseResultWrapper<List<PatchResponse>>>() {
                };
                httpHelper = new ActivityHttpHelper<>(typeToken);
            }
            BaseHttpRequest request = new BaseHttpRequest();
            // The listener is built per call so it captures this call's ModelListener.
            httpHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    BaseResultWrapper<List<PatchResponse>> response = (BaseResultWrapper<List<PatchResponse>>) o;
                    // Only code 1 counts as success, and response.data is forwarded without a null
                    // check. For any other code, the server msg is shown as a toast when it is not
                    // empty.
                    if (response != null && response.code == 1) {
                        LogUtils.iTag(TAG, "扩展列表接口请求成功！");
                        listener.completed(response.data);
                    } else {
                        LogUtils.eTag(TAG, "扩展列表接口请求失败！");
                        if (response != null && !TextUtils.isEmpty(response.msg)) {
                            ToastUtils.showLong(response.msg);
                        }
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    // Errors are logged with the exception appended and never reach the
                    // ModelListener.
                    LogUtils.eTag(TAG, "扩展列表接口请求失败！" + e);
                }
            });
            PatchRequest info = new PatchRequest();
            // Only the patch codes are set, and order ids stay unset in this request.
            info.setPatchCodes(codes);
            httpHelper.sendPostRequest(new HttpConstants().APP_PATCH_CODE, request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
