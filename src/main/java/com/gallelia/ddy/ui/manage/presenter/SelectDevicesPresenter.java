/*
 * Drives a batch APK install to the user's devices. getAllDevices fetches order groups and keeps
 * only orders in status 2 or 14 in each group, recording the full and kept counts, then hands the
 * groups to the view. commitBatchInstall joins the chosen order IDs into one comma-separated
 * string and posts it with the APK's name, package and icon. The reply lists a task and TCP host
 * per order. A background thread then sends an install command to each host over a ControlSocket,
 * retrying once on failure. A fail receipt is posted for orders with no host or a second failure.
 * The view hears of completion once every command has been dispatched, not when devices answer.
 */
package com.gallelia.ddy.ui.manage.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.bean.SelectDeviceOrderInfo;
import com.gallelia.ddy.ui.manage.bean.request.BatchInstallRequestInfo;
import com.gallelia.ddy.ui.manage.bean.request.InstallApkCommandRequest;
import com.gallelia.ddy.ui.manage.bean.request.RequestBatchInstallReceipt;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallResponeInfo;
import com.gallelia.ddy.ui.manage.bean.response.OrderGroupResponeInfo;
import com.gallelia.ddy.ui.manage.bean.response.ResponseBatchInstallReceipt;
import com.gallelia.ddy.ui.manage.contract.BatchInstallApkContract;
import com.gallelia.ddy.ui.manage.model.BatchInstallInfoModel;
import com.gallelia.ddy.ui.manage.model.BatchInstallReceiptModel;
import com.gallelia.ddy.ui.manage.model.OrderGroupInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SelectDevicesPresenter implements BatchInstallApkContract.SelectDevices.IPresenter {
    private BatchInstallApkContract.SelectDevices.IView view;
    /**
     * Each request type has its own model, created in the constructor and reused for every call.
     */
    private OrderGroupInfoModel model;
    private BatchInstallInfoModel batchInstallInfoModel;
    private BatchInstallReceiptModel batchInstallReceiptModel;

    public SelectDevicesPresenter(BatchInstallApkContract.SelectDevices.IView view) {
        this.view = view;
        model = new OrderGroupInfoModel();
        batchInstallInfoModel = new BatchInstallInfoModel();
        batchInstallReceiptModel = new BatchInstallReceiptModel();
    }

    @Override
    public void getAllDevices() {
        model.requestAllOrderGroupInfo(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object obj) {
                final BaseResultWrapper<List<OrderGroupResponeInfo>> result = (BaseResultWrapper<List<OrderGroupResponeInfo>>) obj;
                // Only code 1 counts as success; a null result or any other code shows the
                // order-info error.
                if (result != null && result.code == 1) {
                    view.setDevicesData(filterSortDevices(result.data));
                } else {
                    LogUtils.eTag(SelectDevicesPresenter.class.getSimpleName(), "获取订单列表失败！");
                    view.showError(R.string.error_get_order_info, true);
                }
            }

            @Override
            public void uiDataError(Exception error) {
                LogUtils.eTag(SelectDevicesPresenter.class.getSimpleName(), "获取订单列表失败！" + error.getMessage());
                view.showError(R.string.error_get_order_info, true);
            }
        });
    }

    @Override
    public void commitBatchInstall(List<OrderInfoRespone> orderList, final UploadApkInfo apkInfo) {
        BatchInstallRequestInfo requestInfo = new BatchInstallRequestInfo();
        requestInfo.AppName = apkInfo.getName();
        requestInfo.AppPackage = apkInfo.getPackageName();
        requestInfo.AppIco = apkInfo.getIconUrl();
        // Needs a non-empty orderList, since index 0 is read unconditionally. Orders 11, 12 and 13
        // produce "11,12,13".
        requestInfo.OrderIDs = String.valueOf(orderList.get(0).OrderId);
        for (int i = 1; i < orderList.size(); i++) {
            requestInfo.OrderIDs = requestInfo.OrderIDs + "," + String.valueOf(orderList.get(i).OrderId);
        }
        batchInstallInfoModel.requestAppBatchInstall(requestInfo, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object obj) {
                final BaseResultWrapper<List<BatchInstallResponeInfo>> result = (BaseResultWrapper<List<BatchInstallResponeInfo>>) obj;
                if (result != null && result.code == 1) {
                    // No per-device entries means there is nothing to send, so the view is told of
                    // success at once and no thread is started.
                    if (result.data == null || result.data.isEmpty()) {
                        view.installCommandSuccess();
                        return;
                    }
                    sendCommandThread(apkInfo, result.data);
                } else {
                    LogUtils.eTag(SelectDevicesPresenter.class.getSimpleName(), "批量安装请求失败");
                    view.showError(R.string.error_commit_batch_install, false);
                }
            }

            @Override
            public void uiDataError(Exception error) {
                LogUtils.eTag(SelectDevicesPresenter.class.getSimpleName(), "批量安装请求失败");
                view.showError(R.string.error_commit_batch_install, false);
            }
        });
    }

    /**
     * Returns a new list without reordering the groups. The group objects are the same instances
     * as in data and are changed in place. null data gives an empty list.
     */
    private List<OrderGroupResponeInfo> filterSortDevices(List<OrderGroupResponeInfo> data) {
        List<OrderGroupResponeInfo> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i));
            List<SelectDeviceOrderInfo> newOrderList = data.get(i).getOrderList();
            if (newOrderList == null) {
                continue;
            }
            List<SelectDeviceOrderInfo> workList = new ArrayList<>();
            // Every group is appended once per pass, before any continue, so index i in list is
            // the group just added.
            OrderGroupResponeInfo newGroup = list.get(i);
            //总数
            newGroup.setTotalDevice(newOrderList.size());
            for (int j = 0; j < newOrderList.size(); j++) {
                //已运行状态
                if (newOrderList.get(j).OrderStatus == 2 || newOrderList.get(j).OrderStatus == 14) {
                    workList.add(newOrderList.get(j));
                }
            }
            newGroup.setOrderList(workList);
            //已开机
            newGroup.setStartedDevice(workList.size());
        }
        return list;
    }

    /**
     * 在子线程中向各设备发送安装指令
     */
    private void sendCommandThread(final UploadApkInfo apkInfo, final List<BatchInstallResponeInfo> responeInfos) {
        // Devices are handled one after another on this thread, but each send finishes later
        // through socket callbacks, so the loop does not wait for devices.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (BatchInstallResponeInfo responeInfo : responeInfos) {
                    String oldHost = responeInfo.getDeviceTcpHost();
                    if (TextUtils.isEmpty(oldHost)) {
                        //TcpHost为空的情况，不向此设备提交安装请求，直接提交安装结果
                        LogUtils.eTag(SelectDevicesPresenter.class.getSimpleName(), String.format("sendInstallCommand failed host:null, orderID:%d", responeInfo.getOrderID()));
                        // No connection is tried for an order without a host; it gets a fail
                        // receipt straight away.
                        commitResult(responeInfo, Constants.STATE_INSTALL_FAIL, "未找到设备");
                        continue;
                    }
                    sendInstallCommand(apkInfo, responeInfo, false);
                }
                //所有设备的安装指令已处理完
                view.installCommandSuccess();
            }
        }).start();
    }

    /**
     * 发送安装请求给指定设备
     *
     * @param responeInfo 返回订单信息
     */
    private void sendInstallCommand(final UploadApkInfo apkInfo, final BatchInstallResponeInfo responeInfo, final boolean isRetry) {
        // A new request is built on each call, including the retry, from the user's UCID, the APK
        // object key and the order's ID and task.
        final InstallApkCommandRequest request = new InstallApkCommandRequest();
        request.getExtra().setUCID(LoginManager.getInstance().getUCID());
        request.getExtra().setOBKey(apkInfo.getObjectKey());
        request.getExtra().setOrderID(responeInfo.getOrderID());
        request.getExtra().setTaskID(responeInfo.getTaskID());

        // One socket per device and attempt. onConnected sends the request, and onSended closes
        // the socket, so onMessage replies are not awaited.
        new ControlSocket(responeInfo.getDeviceTcpHost(), "", new IControlSocketListener.OnCommandResponseInfoMessageListener() {
            @Override
            public void onMessage(CommandResponseInfo responseInfo, ControlSocket controlSocket) {
                //收到数据后执行
            }

            @Override
            public void onConnected(ControlSocket controlSocket) {
                //连接成功后，发送消息
                controlSocket.sendMsg(request, InstallApkCommandRequest.class);
            }

            @Override
            public void onSended(ControlSocket controlSocket) {
                //数据成功发送后执行
                controlSocket.close();
            }

            @Override
            public void onFailure(ControlSocket controlSocket, String msg) {
                //连接或者接收错误执行
                if (!isRetry) {
                    sendInstallCommand(apkInfo, responeInfo, true);
                } else {
                    LogUtils.eTag(SelectDevicesPresenter.class.getSimpleName()
                            , String.format("sendInstallCommand failed host:%s;msg:%s", responeInfo.getDeviceTcpHost(), msg));
                    commitResult(responeInfo, Constants.STATE_INSTALL_FAIL, "设备连接失败");
                }
            }

            @Override
            public void onClosed(String reason) {
                //socket断开执行
            }
        });
    }


    /**
     * 提交批量安装结果
     *
     * @param result            状态 2:安装失败
     * @param installResponeInfo 各设备安装结果
     * @param errorMessage      安装失败备注
     */
    private void commitResult(BatchInstallResponeInfo installResponeInfo, int result, String errorMessage) {
        // Called both from the worker thread and from socket callbacks. The outcome is only logged
        // and never reaches the view.
        RequestBatchInstallReceipt requestBatchInstallReceipt = new RequestBatchInstallReceipt();
        requestBatchInstallReceipt.UCID = LoginManager.getInstance().getUCID();
        requestBatchInstallReceipt.OrderID = installResponeInfo.getOrderID();
        requestBatchInstallReceipt.TaskID = installResponeInfo.getTaskID();
        requestBatchInstallReceipt.InstallStatus = result;
        requestBatchInstallReceipt.InstallRemark = errorMessage;

        //提交安装结果
        batchInstallReceiptModel.batchInstallReceipt(requestBatchInstallReceipt, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object obj) {
                BaseResultWrapper<ResponseBatchInstallReceipt> receipt = (BaseResultWrapper<ResponseBatchInstallReceipt>) obj;
                // Success, a null receipt and a non-1 code each log differently; the non-1 case
                // includes the server code and message.
                if (receipt != null && receipt.code == 1) {
                    LogUtils.e(SelectDevicesPresenter.class.getSimpleName(), "安装结果提交成功");
                } else if (receipt == null) {
                    LogUtils.e(SelectDevicesPresenter.class.getSimpleName(), "安装结果提交失败");
                } else {
                    LogUtils.e(SelectDevicesPresenter.class.getSimpleName(), String.format("安装结果提交失败 code:%d, msg;%s", receipt.code, receipt.msg));
                }
            }

            @Override
            public void uiDataError(Exception error) {
                LogUtils.e(SelectDevicesPresenter.class.getSimpleName(), String.format("安装结果提交失败 Exception:%s", error.toString()));
            }
        });
    }

}
