/*
 * Launches the given app's package on each order's device through the device command helper.
 * executeSingle handles one order and passes an empty string and two nulls as the remaining
 * arguments.
 */
package com.gallelia.ddy.ui.batch.model;

import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import java.util.List;

public class BatchRunAppOperator extends BatchAndroidOperator {


    private final AppInfo appInfo;

    public BatchRunAppOperator(List<OrderInfoRespone> selectedList, AppInfo appInfo) {
        super(selectedList);
        this.appInfo = appInfo;
    }

    @Override
    protected void executeSingle(OrderInfoRespone orderInfoRespone) {
        DdyDeviceCommandHelper.getInstance().runApp(orderInfoRespone, appInfo.packageName, "", null, null);
    }

}
