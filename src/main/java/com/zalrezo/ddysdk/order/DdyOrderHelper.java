/*
 * Sends order actions to the server through one shared post routine and reports the unwrapped
 * result through DdyOrderContract callbacks. Each public request only picks its OrderConstants URL
 * and, for the detail, a TypeToken so the data field is parsed as OrderInfoRespone. post builds
 * the form parameters from an OrderStatuAlterRequest, merges any extra ones, sends them with
 * TIME_OUT4, and stops the helper on either outcome before calling back.
 */
package com.zalrezo.ddysdk.order;

import com.google.gson.reflect.TypeToken;
import com.zalrezo.ddy.net.bean.base.BaseHttpReq;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderStatuAlterRequest;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddysdk.order.base.constants.OrderConstants;

import java.util.Map;

/**
 * Order detail, reboot and reset. Every order request posts OrderStatuAlterRequest
 * (UCID, UserToken, OrderId, AuthCode) to its OrderConstants URL and reads {code, msg, data}:
 * code 1 is success, any other code fails with DdyOrderErrorConstants.fromCode(code) and msg.
 */
public class DdyOrderHelper {
    private static final DdyOrderHelper INSTANCE = new DdyOrderHelper();

    public static DdyOrderHelper getInstance() {
        return INSTANCE;
    }

    public void requestOrderDetail(long orderId, String ucid, String authCode, String token,
                                   final DdyOrderContract.TCallback<DdyOrderInfo> callback) {
        // The detail's TypeToken makes the data an OrderInfoRespone, which is why the cast below
        // holds; the callback here is called without a null check, so it must be non-null.
        post(new OrderConstants().APP_DETAIL_ORDER, orderId, ucid, authCode, token, null,
                new TypeToken<BaseResultWrapper<OrderInfoRespone>>() {
                }, new DdyOrderContract.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        callback.onSuccess((OrderInfoRespone) response);
                    }

                    @Override
                    public void onFail(DdyOrderErrorConstants errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                });
    }

    public void requestOrderReboot(long orderId, String ucid, String authCode, String token,
                                   DdyOrderContract.Callback callback) {
        // No TypeToken, so the data is read as a plain object and passed on as such.
        post(new OrderConstants().APP_RESTART_ORDER, orderId, ucid, authCode, token, null, null, callback);
    }

    public void requestOrderReset(long orderId, String ucid, String authCode, String token,
                                  DdyOrderContract.Callback callback) {
        post(new OrderConstants().APP_RESET_ORDER, orderId, ucid, authCode, token, null, null, callback);
    }

    /**
     * Posts one order request; typeToken null reads the data as a plain object.
     */
    static <T> void post(String url, long orderId, String ucid, String authCode, String token,
                         Map<String, String> extra, TypeToken<BaseResultWrapper<T>> typeToken,
                         final DdyOrderContract.Callback callback) {
        if (typeToken == null) {
            // A missing token falls back to BaseResultWrapper<Object>; the raw cast only satisfies
            // the generic parameter.
            typeToken = (TypeToken) new TypeToken<BaseResultWrapper<Object>>() {
            };
        }
        final ActivityHttpHelper<BaseResultWrapper<T>> helper = new ActivityHttpHelper<>(typeToken);
        helper.UpdateUIDataListener(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object data) {
                // The helper is stopped before the callback in both outcomes, so each helper
                // serves a single request.
                helper.stopRequest();
                if (callback == null) {
                    return;
                }
                BaseResultWrapper<?> wrapper = (BaseResultWrapper<?>) data;
                // A reply that could not be read as a wrapper fails with DOE_NET_PARSE_ERROR and
                // no message.
                if (wrapper == null) {
                    callback.onFail(DdyOrderErrorConstants.DOE_NET_PARSE_ERROR, null);
                } else if (wrapper.code == 1) {
                    callback.onSuccess(wrapper.data);
                } else {
                    // Server-side errors keep their code through fromCode, with the server's msg
                    // as the message.
                    callback.onFail(DdyOrderErrorConstants.fromCode(wrapper.code), wrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                helper.stopRequest();
                if (callback != null) {
                    // Transport errors become DOE_NET_FAILURE with the exception's message, or
                    // null when no exception is given.
                    callback.onFail(DdyOrderErrorConstants.DOE_NET_FAILURE, e == null ? null : e.getMessage());
                }
            }
        });
        OrderStatuAlterRequest request = new OrderStatuAlterRequest();
        request.UCID = ucid;
        request.UserToken = token;
        request.OrderId = orderId;
        request.AuthCode = authCode;
        Map<String, String> params = new BaseHttpReq().toMapPrames(request);
        if (extra != null) {
            // Extra entries are merged last, so an extra key equal to a base field name replaces
            // that field's value.
            params.putAll(extra);
        }
        helper.sendPostRequest(url, params, OrderConstants.TIME_OUT4);
    }
}
