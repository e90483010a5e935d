/*
 * Sends three recovery requests for an order through DdyOrderHelper.post, each differing only in
 * its OrderConstants URL. None passes extra parameters or a TypeToken, so a success delivers the
 * reply's data as a plain parsed object, and failures carry the mapped error code and the server's
 * message.
 */
package com.zalrezo.ddysdk.order;

import com.zalrezo.ddysdk.order.base.constants.OrderConstants;

/**
 * Rescue actions for a faulty cloud phone: manual device change, data recovery retry and repair
 * attempt (same request and reply rules as DdyOrderHelper).
 */
public class DdyOrderSaveHelper {
    private static final DdyOrderSaveHelper INSTANCE = new DdyOrderSaveHelper();

    public static DdyOrderSaveHelper getInstance() {
        return INSTANCE;
    }

    public void requestManualOrderReplace(long orderId, String ucid, String authCode, String token,
                                          DdyOrderContract.Callback callback) {
        // Unlike requestOrderReplace, sends no AutoChange field and reads the data as a plain
        // object.
        DdyOrderHelper.post(new OrderConstants().app_manual_change_device, orderId, ucid, authCode, token, null, null, callback);
    }

    public void requestRetryDataRecovery(long orderId, String ucid, String authCode, String token,
                                         DdyOrderContract.Callback callback) {
        DdyOrderHelper.post(new OrderConstants().app_retry_data_recovery, orderId, ucid, authCode, token, null, null, callback);
    }

    public void requestAttemptRepair(long orderId, String ucid, String authCode, String token,
                                     DdyOrderContract.Callback callback) {
        DdyOrderHelper.post(new OrderConstants().app_attempt_repair, orderId, ucid, authCode, token, null, null, callback);
    }
}
