/*
 * Drives a batch screen that lists device groups, lists the devices (orders) in the selected
 * group, and sends batch commands to chosen devices. start fetches the groups. requestOrderInfo
 * fetches one group's orders, either on demand or from a repeating timer whose period in seconds
 * comes from RefreshSetterDialog and can be changed with updateIntervalFrequency. An on-demand
 * fetch (needPause true) stops the timer while its request is in flight and restarts it when the
 * response or the error arrives, so no timed poll fires during the user's refresh. Each batch
 * command builds an operator for the given device list and runs it. destory stops both HTTP
 * helpers and the timer.
 */
package com.gallelia.ddy.ui.batch.presenter;

import android.text.TextUtils;

import com.base.download.util.Log;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.batch.contract.BatchContract;
import com.gallelia.ddy.ui.batch.model.BatchBackOperator;
import com.gallelia.ddy.ui.batch.model.BatchClearBackgroundOperator;
import com.gallelia.ddy.ui.batch.model.BatchCopyInfoOperator;
import com.gallelia.ddy.ui.batch.model.BatchHomeOperator;
import com.gallelia.ddy.ui.batch.model.BatchInstallOperator;
import com.gallelia.ddy.ui.batch.model.BatchRebootOperator;
import com.gallelia.ddy.ui.batch.model.BatchResetOperator;
import com.gallelia.ddy.ui.batch.model.BatchRunAppOperator;
import com.gallelia.ddy.ui.batch.model.BatchStopAppOperator;
import com.gallelia.ddy.ui.batch.model.BatchSwitchAppOperator;
import com.gallelia.ddy.ui.batch.model.BatchUninstallOperator;
import com.gallelia.ddy.ui.batch.utils.BatchOrderSelector;
import com.gallelia.ddy.ui.batch.widget.RefreshSetterDialog;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.bean.request.DeviceGroupRequest;
import com.gallelia.ddy.ui.ysj.bean.request.GroupOrderListRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.GroupOrderListResponeInfo;
import com.gallelia.ddy.ui.ysj.model.GroupManageActivityModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BatchPresenter implements BatchContract.IPresenter {
    private final BatchContract.IView view;

    /**
     * Created on the first group request and reused afterward. A fresh listener is installed on it
     * before every send.
     */
    private ActivityHttpHelper<BaseResultWrapper<List<GroupInfo>>> httpHelperGroups;
    /**
     * Created on the first order request and shared by manual refreshes and timed polls. Each call
     * installs its own listener before sending.
     */
    private ActivityHttpHelper<BaseResultWrapper<GroupOrderListResponeInfo>> mActivityHttpHelper;
    /**
     * Non-null only while the polling timer runs; pauseIntervalRefresh and destory dispose it and
     * set it back to null.
     */
    private Disposable orderRefreshDisposable;
    /**
     * The polling period in seconds. It is read from RefreshSetterDialog when the presenter is
     * built and changed only by updateIntervalFrequency.
     */
    private int intervalFrequency;

    public BatchPresenter(BatchContract.IView view) {
        this.view = view;
        this.intervalFrequency = RefreshSetterDialog.getRefreshTime();
    }

    @Override
    public void start() {
        requestGroupsDataToSer();
    }

    @Override
    public void destory() {
        CommSmallLoadingDialog.dismissDialog();
        if (httpHelperGroups != null) {
            httpHelperGroups.stopRequest();
        }
        if (mActivityHttpHelper != null) {
            mActivityHttpHelper.stopRequest();
        }
        if (orderRefreshDisposable != null) {
            orderRefreshDisposable.dispose();
            orderRefreshDisposable = null;
        }
    }

    /**
     * 暂停定时器轮询
     */
    @Override
    public void pauseIntervalRefresh() {
        if (orderRefreshDisposable != null) {
            orderRefreshDisposable.dispose();
            orderRefreshDisposable = null;
        }
    }

    @Override
    public void resumeIntervalRefresh() {
        // Any running timer is disposed first, so calling resume twice never leaves two timers
        // polling.
        if (orderRefreshDisposable != null) {
            pauseIntervalRefresh();
        }
        // Observable.interval waits one full period before its first tick. With a period of 30,
        // the first poll comes 30 seconds after resuming. Ticks are handled on the main thread.
        orderRefreshDisposable = Observable.interval(intervalFrequency, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A tick does nothing when offline or when no group is selected. Timed
                        // polls pass needPause false, so they never stop or restart the timer
                        // themselves.
                        if (NetworkUtils.isConnected()) {
                            GroupInfo groupInfo = BatchOrderSelector.getInstance().getGroupInfo();
                            if (groupInfo != null)
                                requestOrderInfo(groupInfo, false);
                        }
                    }
                });
    }

    @Override
    public void updateIntervalFrequency(int intervalFrequency) {
        // The timer is rebuilt because an interval's period is fixed when it is created. This also
        // starts polling even if it was paused before the call.
        pauseIntervalRefresh();
        this.intervalFrequency = intervalFrequency;
        resumeIntervalRefresh();
    }

    /**
     * 查询一个分组内的设备列表数据
     *
     * @param item      分组信息
     * @param needPause 是否需要暂停定时器轮询
     */
    @Override
    public void requestOrderInfo(final GroupInfo item, final boolean needPause) {
        if (needPause) {
            Log.i("requestOrderInfo", item.GroupName + "pauseIntervalRefresh!");
            pauseIntervalRefresh();
        }
        // An exception while building or sending the request is only printed and no callback runs.
        // With needPause true, the timer then stays stopped.
        try {
            if (null == mActivityHttpHelper) {
                TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper(typeToken);
            }
            // The request carries only the group id and the logged-in user's UCID.
            GroupOrderListRequestInfo info = new GroupOrderListRequestInfo();
            info.GroupID = item.GroupID;
            info.UCID = LoginManager.getInstance().getUCID();
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mActivityHttpHelper.UpdateUIDataListener(new IUIDataListener() {

                @Override
                public void uiDataSuccess(Object object) {
                    // Only an on-demand call restarts polling and dismisses the dialog. This
                    // happens before the payload is checked, so it runs for every result code.
                    if (needPause) {
                        resumeIntervalRefresh();
                        CommSmallLoadingDialog.dismissDialog();
                        Log.i("requestOrderInfo", item.GroupName + "resumeIntervalRefresh!");
                    }
                    BaseResultWrapper<GroupOrderListResponeInfo> wrapper = (BaseResultWrapper<GroupOrderListResponeInfo>) object;
                    // Code 1 marks success. For any other code, or a null wrapper, the server
                    // message is toasted when one is present and the view is not called.
                    if (wrapper != null && wrapper.code == 1) {
                        // A null payload reaches the view as an empty device list for the group.
                        if (wrapper.data == null) {
                            CLog.e("GetOrderListSuccess", "orderManager空");
                            view.updateOrderList(item, new ArrayList<OrderInfoRespone>());
                        } else {
                            // StaySendOrderList entries come first, then OrderList entries; a null
                            // or empty part is skipped. For example, 2 and 3 entries give a list
                            // of 5 with the 2 StaySendOrderList entries at the front.
                            ArrayList<OrderInfoRespone> dataList = new ArrayList<>();
                            if (wrapper.data.StaySendOrderList != null && !wrapper.data.StaySendOrderList.isEmpty()) {
                                dataList.addAll(wrapper.data.StaySendOrderList);
                            }
                            if (wrapper.data.OrderList != null && !wrapper.data.OrderList.isEmpty()) {
                                dataList.addAll(wrapper.data.OrderList);
                            }
                            view.updateOrderList(item, dataList);
                        }
                    } else {
                        if (wrapper != null && !TextUtils.isEmpty(wrapper.msg))
                            ToastUtils.showLong(wrapper.msg);
                    }
                }

                @Override
                public void uiDataError(Exception error) {
                    // The toast is shown whatever needPause is, so errors from timed polls also
                    // show it each time they fail.
                    ToastUtils.showLong("获取设备列表失败");
                    if (needPause) {
                        Log.i("requestOrderInfo", item.GroupName + "resumeIntervalRefresh!");
                        resumeIntervalRefresh();
                        CommSmallLoadingDialog.dismissDialog();
                    }
                }
            });
            mActivityHttpHelper.sendPostRequest(new HttpConstants().ORDER_GROUP_ORDER_LIST, baseHttpRequest.toMapPrames(info),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量功能获取设备分组列表数据
     */
    public void requestGroupsDataToSer() {
        try {
            if (null == httpHelperGroups) {
                TypeToken<BaseResultWrapper<List<GroupInfo>>> typeToken = new TypeToken<BaseResultWrapper<List<GroupInfo>>>() {
                };
                httpHelperGroups = new ActivityHttpHelper(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            DeviceGroupRequest deviceGroupRequest = new DeviceGroupRequest();
            httpHelperGroups.UpdateUIDataListener(new IUIDataListener() {

                @Override
                public void uiDataSuccess(Object object) {
                    // The dialog is dismissed before the result code is checked, so it closes on
                    // success and on failure alike.
                    CommSmallLoadingDialog.dismissDialog();
                    BaseResultWrapper<List<GroupInfo>> wrapper = (BaseResultWrapper<List<GroupInfo>>) object;
                    if (wrapper != null && wrapper.code == 1) {
                        CLog.d(BatchPresenter.class.getSimpleName(), "获取设备分组成功！");
                        // No groups (null data) is passed on as an empty list.
                        List<GroupInfo> deviceGroupInfos = wrapper.data == null ? new ArrayList<GroupInfo>() : wrapper.data;
                        view.initGroupInfo(deviceGroupInfos);
                    } else {
                        CLog.d(BatchPresenter.class.getSimpleName(), "获取设备分组失败");
                        // On a non-1 code the view is always told of the failure; the toast
                        // appears only when the server sent a message.
                        if (wrapper != null && !TextUtils.isEmpty(wrapper.msg))
                            ToastUtils.showLong(wrapper.msg);
                        view.requestGroupInfoFailed();
                    }
                }

                @Override
                public void uiDataError(Exception error) {
                    // A transport error notifies the view and shows no toast.
                    CLog.d(GroupManageActivityModel.class.getSimpleName(), "获取设备分组失败");
                    view.requestGroupInfoFailed();
                    CommSmallLoadingDialog.dismissDialog();
                }
            });
            httpHelperGroups.sendPostRequest(new HttpConstants().ORDERGROUP_SINGLE_GROUP_LIST, baseHttpRequest.toMapPrames(deviceGroupRequest),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void batchReboot(List<OrderInfoRespone> orderResponeInfos) {
        // Each batch command below builds a new operator over the given device list and calls
        // execute right away. The presenter keeps no reference to the operator, so destory does
        // not affect a command already started.
        BatchRebootOperator operator = new BatchRebootOperator(orderResponeInfos);
        operator.execute();
    }

    @Override
    public void batchReset(List<OrderInfoRespone> orderResponeInfos) {
        BatchResetOperator operator = new BatchResetOperator(orderResponeInfos);
        operator.execute();
    }

    @Override
    public void refresh() {
        // Acts on the group held by BatchOrderSelector and does nothing when none is selected.
        // Passing needPause true stops polling until this response arrives.
        GroupInfo groupInfo = BatchOrderSelector.getInstance().getGroupInfo();
        if (groupInfo != null) {
            requestOrderInfo(groupInfo, true);
        }
    }

    @Override
    public void copyInfo(List<OrderInfoRespone> selectedList) {
        BatchCopyInfoOperator operator = new BatchCopyInfoOperator(selectedList);
        operator.execute();
    }

    @Override
    public void batchInstall(List<OrderInfoRespone> orderResponeInfos, UploadApkInfo uploadApkInfo) {
        BatchInstallOperator operator = new BatchInstallOperator(orderResponeInfos, uploadApkInfo);
        operator.execute();
    }

    @Override
    public void batchUninstall(List<OrderInfoRespone> orderResponeInfos, AppInfo appInfo) {
        BatchUninstallOperator operator = new BatchUninstallOperator(orderResponeInfos, appInfo);
        operator.execute();
    }

    @Override
    public void batchRunApp(List<OrderInfoRespone> orderResponeInfos, AppInfo appInfo) {
        BatchRunAppOperator operator = new BatchRunAppOperator(orderResponeInfos, appInfo);
        operator.execute();
    }

    @Override
    public void batchStopApp(List<OrderInfoRespone> orderResponeInfos, AppInfo appInfo) {
        BatchStopAppOperator operator = new BatchStopAppOperator(orderResponeInfos, appInfo);
        operator.execute();
    }

    @Override
    public void batchClearBackground(List<OrderInfoRespone> orderResponeInfos) {
        BatchClearBackgroundOperator operator = new BatchClearBackgroundOperator(orderResponeInfos);
        operator.execute();
    }

    @Override
    public void batchExecuteBack(List<OrderInfoRespone> orderResponeInfos) {
        BatchBackOperator operator = new BatchBackOperator(orderResponeInfos);
        operator.execute();
    }

    @Override
    public void batchExecuteHome(List<OrderInfoRespone> orderResponeInfos) {
        BatchHomeOperator operator = new BatchHomeOperator(orderResponeInfos);
        operator.execute();
    }

    @Override
    public void batchExecuteMenu(List<OrderInfoRespone> orderResponeInfos) {
        // The menu action is carried out by BatchSwitchAppOperator.
        BatchSwitchAppOperator operator = new BatchSwitchAppOperator(orderResponeInfos);
        operator.execute();
    }
}
