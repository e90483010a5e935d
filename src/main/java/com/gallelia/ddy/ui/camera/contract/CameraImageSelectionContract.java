/*
 * Declares the model calls that push a local file or a scanned QR result.
 */
package com.gallelia.ddy.ui.camera.contract;

/**
 * 相机：把本地图片推到云机、把扫到的二维码发给云机
 */
public interface CameraImageSelectionContract {

    interface Imodel {
        void pushFile(String path, long appSpaceIndex);

        void qrcode(String qrcodeInfo);
    }
}
