/*
 * Starts or replaces an order through DdyOrderHelper.post, parsing the data as
 * DdyOrderStatusAlterRespone. Both requests route the result through wrap, which records the
 * stream server address before forwarding success or failure to the caller's callback. Replace
 * adds an AutoChange form field to the shared request parameters.
 */
package com.zalrezo.ddysdk.order;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zalrezo.ddy.media.oksocket.SocketHelper;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddysdk.order.base.constants.OrderConstants;
import com.zalrezo.ddysdk.order.base.manager.EncodeServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Start an order (HWYOrder/Start) or move it to another device (HWYOrder/ChangeDevice); on
 * success the callback gets the DdyOrderStatusAlterRespone, and its stream server becomes the
 * EncodeServiceManager testing address ("host:port").
 */
public class DdyOrderHelperEx {
    private static final DdyOrderHelperEx INSTANCE = new DdyOrderHelperEx();

    public static DdyOrderHelperEx getInstance() {
        return INSTANCE;
    }

    /**
     * @param extra more request parameters, may be null
     */
    public void requestOrderStart(long orderId, String ucid, String token, String authCode,
                                  Map<String, String> extra, DdyOrderContract.Callback callback) {
        // This method takes token before authCode, the reverse of the other requests; post
        // receives them in its own order.
        DdyOrderHelper.post(new OrderConstants().app_start_order, orderId, ucid, authCode, token, extra,
                new TypeToken<BaseResultWrapper<DdyOrderStatusAlterRespone>>() {
                }, wrap(callback));
    }

    /**
     * @param autoChange sent as AutoChange: let the server pick the new device
     */
    public void requestOrderReplace(long orderId, String ucid, String authCode, String token,
                                    boolean autoChange, DdyOrderContract.Callback callback) {
        Map<String, String> extra = new HashMap<>();
        // Sent as the text "true" or "false".
        extra.put("AutoChange", String.valueOf(autoChange));
        DdyOrderHelper.post(new OrderConstants().app_replace_order, orderId, ucid, authCode, token, extra,
                new TypeToken<BaseResultWrapper<DdyOrderStatusAlterRespone>>() {
                }, wrap(callback));
    }

    /**
     * Null-safe wrapper; failures pass straight through unchanged.
     */
    private DdyOrderContract.Callback wrap(final DdyOrderContract.Callback callback) {
        return new DdyOrderContract.Callback() {
            @Override
            public void onSuccess(Object response) {
                // Only a parsed DdyOrderStatusAlterRespone updates the testing address; any other
                // success value is forwarded without it.
                if (response instanceof DdyOrderStatusAlterRespone) {
                    // The network check probes the stream server's "host:port".
                    String stream = ((DdyOrderStatusAlterRespone) response).PullStreamTcpUrl;
                    // An empty or null stream URL is stored as it is; otherwise SocketHelper
                    // extracts the host and port, which are joined with a colon.
                    EncodeServiceManager.getInstance().setTestingUrl(TextUtils.isEmpty(stream) ? stream
                            : SocketHelper.getSocketIP(stream) + ":" + SocketHelper.getSocketPort(stream));
                }
                if (callback != null) {
                    // The caller's success runs after the testing address is set.
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(DdyOrderErrorConstants errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        };
    }
}
