/*
 * Stops one app on each order's device. The constructor wraps the app's package name in a
 * single-element list because the stop command takes a list, and executeSingle sends that list for
 * one order with a null last argument.
 */
package com.gallelia.ddy.ui.batch.model;

import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import java.util.ArrayList;
import java.util.List;

public class BatchStopAppOperator extends BatchAndroidOperator {

    private final List<String> packageNameList;

    public BatchStopAppOperator(List<OrderInfoRespone> selectedList, AppInfo appInfo) {
        super(selectedList);
        this.packageNameList = new ArrayList<>();
        this.packageNameList.add(appInfo.packageName);
    }

    @Override
    protected void executeSingle(OrderInfoRespone orderInfoRespone) {
        DdyDeviceCommandHelper.getInstance().stopApps(orderInfoRespone, packageNameList, null);
    }
}
