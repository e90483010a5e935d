/*
 * Declares the view and presenter pair for the batch management screen. The presenter loads orders
 * per group and runs each batch operation on the orders the view reports as selected. It also
 * drives a periodic refresh that can be paused, resumed and given a new frequency. The view is
 * told about the loaded groups, a failed group load, refreshed order lists per group and the
 * selected count.
 */
package com.gallelia.ddy.ui.batch.contract;

import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public interface BatchContract {

    interface IView extends IBaseView<IPresenter> {
        void  initGroupInfo(List<GroupInfo> groups);
        void requestGroupInfoFailed();
        void updateOrderList(GroupInfo groupInfo, ArrayList<OrderInfoRespone> orderListRes);
        /**
         * Source of the selection that the presenter's batch methods take as their argument;
         * updateSelectedText shows the size of that selection.
         */
        List<OrderInfoRespone> getSelectedList();
        void updateSelectedText(int total);
    }

    interface IPresenter extends IBasePresenter {
        void requestOrderInfo(GroupInfo groupInfo, boolean isFirstRequest);

        void batchReboot(List<OrderInfoRespone> selectedList);
        void batchReset(List<OrderInfoRespone> selectedList);
        void copyInfo(List<OrderInfoRespone> selectedList);
        void batchInstall(List<OrderInfoRespone> list, UploadApkInfo selectedApkInfo);
        void batchUninstall(List<OrderInfoRespone> selectedList, AppInfo appInfo);
        void batchRunApp(List<OrderInfoRespone> selectedList, AppInfo appInfo);
        void batchStopApp(List<OrderInfoRespone> selectedList, AppInfo appInfo);
        void batchClearBackground(List<OrderInfoRespone> selectedList);
        void refresh();
        void resumeIntervalRefresh();

        void pauseIntervalRefresh();
        void batchExecuteMenu(List<OrderInfoRespone> selectedList);
        void batchExecuteHome(List<OrderInfoRespone> selectedList);
        void batchExecuteBack(List<OrderInfoRespone> selectedList);
        void updateIntervalFrequency(int frequency);

    }
}
