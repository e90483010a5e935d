/*
 * Uploads a local image to the cloud device's storage through a three-step asynchronous chain, and
 * sends QR code text to the device. pushFile stores the path and asks for the device orders of the
 * app space. The first order's region is used to request an OBS certificate, and on success
 * requestpushFile sends the photograph command with that certificate and a remote path built from
 * the file name. Each step starts only from the previous step's success callback, and a failure at
 * any step is only logged, so the caller never gets a result.
 */
package com.gallelia.ddy.ui.camera.model;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddysdk.ddyobs.ObsContract;
import com.zalrezo.ddysdk.ddyobs.ObsRequestHelper;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.DeviceOrderResponse;
import com.zalrezo.ddysdk.ddyobs.utils.ObsUtils;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.camera.contract.CameraImageSelectionContract;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import java.io.File;
import java.util.List;

/**
 * 相机
 */

public class CameraImageSelectionModel implements CameraImageSelectionContract.Imodel {
    /**
     * Local file path from the latest pushFile call; it is read only at the final step, so it
     * holds whatever the most recent call stored.
     */
    private String mPath;
    private ObsRequestHelper obsHelper;

    @Override
    public void pushFile(String path, long appSpaceIndex) {
        mPath = path;
        // obsHelper must be set here because getObsCreatCert uses it later, from inside this
        // callback.
        obsHelper = ObsRequestHelper.getInstance();
        obsHelper.requestApiDeviceOrder(appSpaceIndex, LoginManager.getInstance().getUCID(), new ObsContract.Callback<List<DeviceOrderResponse>>() {
            @Override
            public void onSuccess(List<DeviceOrderResponse> data) {
                // A null or empty order list ends the chain silently, without even a log line.
                if (data != null && !data.isEmpty()) {
                    // When several orders come back, only the first order's region is used.
                    DeviceOrderResponse orderResponse = data.get(0);
                    getObsCreatCert(orderResponse.DeviceRegion);
                    LogUtils.iTag("photograph","getDeviceRegionSuccess"+orderResponse.DeviceRegion);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.iTag("photograph","getDeviceRegionfail"+msg);
            }
        });
    }

    @Override
    public void qrcode(String qrcodeInfo) {
        DdyDeviceCommandHelper helper = DdyDeviceCommandHelper.getInstance();
        DdyOrderInfo orderInfo = OrderManager.getInstance().orderInfos;
        // The QR text is sent against the current order from OrderManager; success is only logged,
        // while failure shows a long toast with the message.
        helper.qrcode(orderInfo, qrcodeInfo, new DdyDeviceCommandContract.Callback<String>() {
            @Override
            public void success(String obj) {
                LogUtils.iTag("QRCode", "broadcastSuccess");
            }

            @Override
            public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                ToastUtils.showLong("发送二维码失败" + msg);
            }
        });
    }

    private void getObsCreatCert(int region) {
        // Requests a certificate for the given region with the fixed arguments 2 and an empty
        // string, tied to the current user id.
        obsHelper.requestObsCreatCert(2, region, "", LoginManager.getInstance().getUCID(), new ObsContract.Callback<CreatCertResponse>() {
            @Override
            public void onSuccess(CreatCertResponse data) {
                ObsCert obsCert = ObsUtils.FromCertResponse(data);
                LogUtils.iTag("photograph","getObsCertSuccess");
                requestpushFile(obsCert);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.iTag("photograph","getObsCertfail"+msg);
            }
        });
    }
    private void requestpushFile(ObsCert obsCert){
        DdyDeviceCommandHelper helper = DdyDeviceCommandHelper.getInstance();
        DdyOrderInfo orderInfo = OrderManager.getInstance().orderInfos;
        // Keeps only the last path segment; for example, on a device using "/",
        // /storage/emulated/0/DCIM/a.jpg gives a.jpg and remotePath /sdcard/screenImg/a.jpg.
        String[] str = mPath.split(File.separator);
        String remotePath = File.separator+"sdcard"+File.separator+"screenImg"+File.separator+str[str.length-1];
        helper.photograph(orderInfo, mPath, remotePath, obsCert, new DdyDeviceCommandContract.Callback<String>() {
            @Override
            public void success(String obj) {
                LogUtils.iTag("photograph","pushfileAllSuccess");
            }

            @Override
            public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                LogUtils.iTag("photograph","pushfileFail"+msg);
            }
        });
    }

}
