/*
 * Declares the view and presenter pair for the batch panel. The presenter fetches the application
 * list for the given orders and the uploaded APK list and hands each to the matching view load
 * method; batchInstall takes one chosen upload.
 */
package com.gallelia.ddy.ui.batch.contract;

import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;

import java.util.List;

public interface BatchPanelContract {

    interface IView extends IBaseView<IPresenter> {

        void loadApplicationData(List<AppInfo> appInfoList);
        void loadObsData(List<UploadApkInfo> uploadApkInfos);
    }

    interface IPresenter extends IBasePresenter {
        void getApplicationData(List<OrderInfoRespone> list);
        void batchInstall(UploadApkInfo uploadApkInfo);
        void getObsData();
    }
}
