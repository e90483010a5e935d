package com.zalrezo.ddysdk.order;

import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;

/**
 * Callbacks of the order requests (start, replace, detail, reboot, reset, repair...).
 */
public interface DdyOrderContract {

    interface Callback {
        void onSuccess(Object response);

        void onFail(DdyOrderErrorConstants errorCode, String errorMsg);
    }

    interface TCallback<T> {
        void onSuccess(T response);

        void onFail(DdyOrderErrorConstants errorCode, String errorMsg);
    }
}
