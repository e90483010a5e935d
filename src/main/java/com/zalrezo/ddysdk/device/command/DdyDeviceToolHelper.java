package com.zalrezo.ddysdk.device.command;

import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;

/**
 * Diagnostic commands to a cloud phone (same channel as DdyDeviceCommandHelper).
 */
public class DdyDeviceToolHelper {
    private static final DdyDeviceToolHelper INSTANCE = new DdyDeviceToolHelper();

    public static DdyDeviceToolHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The device's log text ("logcat").
     */
    public void logcatDevice(DdyOrderInfo info, DdyDeviceCommandContract.Callback<String> callback) {
        DdyDeviceCommandHelper.send(info, "logcat", "", DdyDeviceCommandHelper.TEXT, callback);
    }
}
