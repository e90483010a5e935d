/*
 * Implements the contract model with two requests. pushPatch posts patch codes together with order
 * ids, and patchOrder posts only order ids and receives a PatchResponse list. Each request has its
 * own helper, created on first use, so the two replies never reach each other's listener. Each
 * call installs a fresh listener that passes response.data to the ModelListener only when code is
 * 1. Other replies are logged and may show the server message as a toast, and transport errors are
 * only logged. destory stops both helpers.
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
import com.gallelia.ddy.ui.my.contract.PatchDeviceContract;

import java.util.List;

/**
 * 功能:更新包列表Model
 */
public class PatchDeviceModel implements PatchDeviceContract.iModel {
    /**
     * This log tag is shared by both request paths, so the tag alone does not tell their log lines
     * apart.
     */
    private static final String TAG = "patch";
    private ActivityHttpHelper<BaseResultWrapper<List<PatchResponse>>> pushHttpHelper;
    private ActivityHttpHelper<BaseResultWrapper<List<PatchResponse>>> orderHttpHelper;

    @Override
    public void pushPatch(List<String> patchCodes, List<Long> orderIds, ModelListener modelListener) {
        try {
            if (null == pushHttpHelper) {
                TypeToken<BaseResultWrapper<List<PatchResponse>>> typeToken = new TypeToken<BaseResultWrapper<List<PatchResponse>>>() {
                };
                pushHttpHelper = new ActivityHttpHelper<>(typeToken);
            }
            BaseHttpRequest request = new BaseHttpRequest();
            // A new anonymous listener is made per call and captures this call's modelListener.
            // Because the helper is shared, it replaces the listener an earlier pushPatch set.
            pushHttpHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    // Unchecked cast that relies on the helper's token above: the object is
                    // treated as a wrapper around a PatchResponse list.
                    BaseResultWrapper<List<PatchResponse>> response = (BaseResultWrapper<List<PatchResponse>>) o;
                    // For example, code 1 forwards data even if it is null. Code 0 with msg "busy"
                    // logs and toasts "busy". A null response only logs.
                    if (response != null && response.code == 1) {
                        LogUtils.iTag(TAG, "扩展列表接口请求成功！");
                        modelListener.completed(response.data);
                    } else {
                        LogUtils.eTag(TAG, "扩展列表接口请求失败！");
                        if (response != null && !TextUtils.isEmpty(response.msg)) {
                            ToastUtils.showLong(response.msg);
                        }
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    // Network or parse errors are logged only. modelListener.completed is not
                    // called, so the caller sees no completion when the request fails.
                    LogUtils.eTag(TAG, "扩展列表接口请求失败！" + e);
                }
            });
            PatchRequest info = new PatchRequest();
            info.setPatchCodes(patchCodes);
            info.setOrderIds(orderIds);
            // Both lists go into one PatchRequest, and neither is checked for null or empty before
            // sending.
            pushHttpHelper.sendPostRequest(new HttpConstants().APP_PUSH_PATCH, request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void patchOrder(List<Long> orderIds, ModelListener modelListener) {
        try {
            if (null == orderHttpHelper) {
                TypeToken<BaseResultWrapper<List<PatchResponse>>> typeToken = new TypeToken<BaseResultWrapper<List<PatchResponse>>>() {
                };
                orderHttpHelper = new ActivityHttpHelper<>(typeToken);
            }
            BaseHttpRequest request = new BaseHttpRequest();
            // Uses the same success and error handling as pushPatch, with its own listener set on
            // the separate order helper.
            orderHttpHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    BaseResultWrapper<List<PatchResponse>> response = (BaseResultWrapper<List<PatchResponse>>) o;
                    if (response != null && response.code == 1) {
                        LogUtils.iTag(TAG, "扩展列表接口请求成功！");
                        modelListener.completed(response.data);
                    } else {
                        LogUtils.eTag(TAG, "扩展列表接口请求失败！");
                        if (response != null && !TextUtils.isEmpty(response.msg)) {
                            ToastUtils.showLong(response.msg);
                        }
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    LogUtils.eTag(TAG, "扩展列表接口请求失败！" + e);
                }
            });
            // Only orderIds is set here, and the patch codes are left unset.
            PatchRequest info = new PatchRequest();
            info.setOrderIds(orderIds);
            orderHttpHelper.sendPostRequest(new HttpConstants().APP_PATCH_ORDER, request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        if (pushHttpHelper != null) {
            pushHttpHelper.stopRequest();
        }
        if (orderHttpHelper != null) {
            orderHttpHelper.stopRequest();
        }
    }
}
