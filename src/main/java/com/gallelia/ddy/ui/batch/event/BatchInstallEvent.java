/*
 * Event that carries a certificate response together with the uploaded APK info for a batch
 * install; both fields are final, set once in the constructor and exposed only through getters.
 */
package com.gallelia.ddy.ui.batch.event;

import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;

public class BatchInstallEvent {

    private final CreatCertResponse certResponse;
    private final UploadApkInfo uploadApkInfo;

    public BatchInstallEvent(CreatCertResponse certResponse,
                             UploadApkInfo uploadApkInfo

    ) {

        this.certResponse = certResponse;
        this.uploadApkInfo = uploadApkInfo;
    }

    public UploadApkInfo getUploadApkInfo() {
        return uploadApkInfo;
    }

    public CreatCertResponse getCertResponse() {
        return certResponse;
    }
}
