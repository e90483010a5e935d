/*
 * Installs one uploaded APK across the selected orders in two stages: a batch-install HTTP request
 * built from the APK's name, package and icon plus the eligible order IDs, then a TCP install
 * command sent straight to each device host named in the server's reply. The request and the
 * per-device stage each check the inherited timeout flag before starting. The per-device stream is
 * registered through addDisposable so the 60-second timeout can cancel it. A failed request ends
 * the batch through executeFailed, and completion of the per-device stream reports success through
 * executeSuccess.
 */
package com.gallelia.ddy.ui.batch.model;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.bean.request.BatchInstallRequestInfo;
import com.gallelia.ddy.ui.manage.bean.request.InstallApkCommandRequest;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallResponeInfo;
import com.gallelia.ddy.ui.manage.model.BatchInstallInfoModel;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BatchInstallOperator extends BatchTimeoutOperator {

    /**
     * Supplies the display fields of the batch request and the object key each device is told to
     * install.
     */
    private final UploadApkInfo uploadApkInfo;
    /**
     * Performs the batch-install HTTP request.
     */
    private final BatchInstallInfoModel batchInstallInfoModel;

    public BatchInstallOperator(List<OrderInfoRespone> selectedList, UploadApkInfo info) {
        super(selectedList);
        this.uploadApkInfo = info;
        this.batchInstallInfoModel = new BatchInstallInfoModel();
    }

    @Override
    public void execute() {
        BatchInstallRequestInfo installRequestInfo = new BatchInstallRequestInfo();
        installRequestInfo.AppName = uploadApkInfo.getName();
        installRequestInfo.AppPackage = uploadApkInfo.getPackageName();
        installRequestInfo.AppIco = uploadApkInfo.getIconUrl();
        // OrderIDs is comma-joined, orders with status 2 only. Orders 11 (status 1), 12 (status 2)
        // and 13 (status 2) give "12,13".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedList.size(); i++) {
            OrderInfoRespone orderInfoRespone = selectedList.get(i);
            //只处理状态为2的订单
            if (orderInfoRespone.OrderStatus == 2) {
                sb.append(sb.length() == 0 ? "" : ",")
                        .append(orderInfoRespone.OrderId);
            }
        }
        installRequestInfo.OrderIDs = sb.toString();
        // If the timeout has already fired, no request is made and no callback follows.
        if (!isTimeOut.get()) {
            batchInstallInfoModel.requestAppBatchInstall(installRequestInfo, new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object object) {
                    // Re-checked because the reply can arrive after the 60-second timeout has
                    // fired, in which case a late reply is dropped.
                    if (!isTimeOut.get()) {
                        // The reply is cast unchecked to a list wrapper; a null reply or any code
                        // other than 1 counts as failure.
                        BaseResultWrapper<List<BatchInstallResponeInfo>> resultWrapper = (BaseResultWrapper<List<BatchInstallResponeInfo>>) object;
                        if (resultWrapper == null || resultWrapper.code != 1) {
                            // The loading dialog is closed here because executeFailed only cancels
                            // the timeout timer.
                            dismissDialog();
                            LogUtils.eTag(BatchInstallOperator.class.getSimpleName(), "批量安装请求失败");
                            ToastUtils.showShort("批量安装请求失败");
                            executeFailed();
                        } else {
                            //批量请求成功后，发送tcp
                            sendCommandThread(uploadApkInfo, resultWrapper.data);
                        }
                    }
                }

                @Override
                public void uiDataError(Exception error) {
                    // A transport error ends the batch the same way as a rejected reply.
                    dismissDialog();
                    LogUtils.eTag(BatchInstallOperator.class.getSimpleName(), "批量安装请求失败");
                    ToastUtils.showShort("批量安装请求失败");
                    executeFailed();
                }
            });
        }
    }

    /**
     * Walks the server's reply on an io thread. Items with an empty host are logged and skipped,
     * so three items where one has no host send two commands. doOnComplete runs executeSuccess
     * once every item has been handed off, without waiting for the sockets, and an empty list
     * reports success at once.
     */
    private void sendCommandThread(final UploadApkInfo apkInfo, List<BatchInstallResponeInfo> responeInfos) {

        if (!isTimeOut.get()) {
            // Registered so that the timeout's dispose of the composite stops items that have not
            // yet been processed.
            addDisposable(Observable.fromIterable(responeInfos)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            executeSuccess();
                        }
                    })
                    .subscribe(new Consumer<BatchInstallResponeInfo>() {

                        @Override
                        public void accept(BatchInstallResponeInfo batchInstallResponeInfo) throws Exception {
                            if (!TextUtils.isEmpty(batchInstallResponeInfo.getDeviceTcpHost())) {
                                sendInstallCommand(apkInfo, batchInstallResponeInfo);
                            } else {
                                LogUtils.eTag(BatchInstallOperator.class.getSimpleName(), String.format("sendInstallCommand failed host:null, orderID:%d", batchInstallResponeInfo.getOrderID()));
                            }
                        }
                    }));
        }
    }

    /**
     * Builds the command from the logged-in UCID, the uploaded APK's object key, and the order and
     * task IDs the server assigned, then opens a ControlSocket to the device host. The request
     * goes out once the socket connects. The socket is closed once the request is sent, so no
     * device reply is read, and a failure is only logged.
     */
    private void sendInstallCommand(final UploadApkInfo apkInfo, final BatchInstallResponeInfo responeInfo) {
        InstallApkCommandRequest request = new InstallApkCommandRequest();
        request.getExtra().setUCID(LoginManager.getInstance().getUCID());
        request.getExtra().setOBKey(apkInfo.getObjectKey());
        request.getExtra().setOrderID(responeInfo.getOrderID());
        request.getExtra().setTaskID(responeInfo.getTaskID());
        new ControlSocket(responeInfo.getDeviceTcpHost(), "", new IControlSocketListener.OnCommandResponseInfoMessageListener() {
            @Override
            public void onConnected(ControlSocket mControlSocket) {
                mControlSocket.sendMsg(request, InstallApkCommandRequest.class);
            }

            @Override
            public void onMessage(CommandResponseInfo info, ControlSocket mControlSocket) {

            }

            @Override
            public void onFailure(ControlSocket mControlSocket, String msg) {
                LogUtils.eTag(BatchInstallOperator.class.getSimpleName(), String.format("sendInstallCommand failed host:%s;msg:%s", responeInfo.getDeviceTcpHost(), msg));
            }

            @Override
            public void onSended(ControlSocket mControlSocket) {
                // Closing here ends the one-shot connection; onMessage and onClosed do nothing.
                mControlSocket.close();
            }

            @Override
            public void onClosed(String msg) {
            }
        });
    }
}
