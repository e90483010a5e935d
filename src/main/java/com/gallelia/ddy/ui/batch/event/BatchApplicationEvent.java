/*
 * Event carrying a batch operator code together with the app it applies to; the code is fixed at
 * construction and read back through getBatchCode.
 */
package com.gallelia.ddy.ui.batch.event;

import com.zalrezo.ddysdk.device.bean.AppInfo;

public class BatchApplicationEvent {

    private final int batchOperatorCode;
    private AppInfo appInfo;

    public BatchApplicationEvent(int batchOperatorCode, AppInfo appInfo) {

        this.batchOperatorCode = batchOperatorCode;
        this.appInfo = appInfo;
    }

    public int getBatchCode() {
        return batchOperatorCode;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
