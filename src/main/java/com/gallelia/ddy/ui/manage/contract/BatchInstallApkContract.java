/*
 * Groups the view and presenter interfaces for the device-selection step. The presenter loads
 * grouped devices and submits an install for the chosen orders, and the view receives the groups,
 * an error message, or notice that the install command succeeded.
 */
package com.gallelia.ddy.ui.manage.contract;

import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.manage.bean.response.OrderGroupResponeInfo;

import java.util.List;

/**
 * 批量安装云上apk
 */
public class BatchInstallApkContract {

    public interface SelectDevices {

        interface IView {
            void showError(int strId, boolean finish);

            void setDevicesData(List<OrderGroupResponeInfo> orderGroupInfos);

            void installCommandSuccess();
        }

        interface IPresenter {
            void getAllDevices();

            void commitBatchInstall(List<OrderInfoRespone> orderList, UploadApkInfo apkInfo);
        }
    }
}
