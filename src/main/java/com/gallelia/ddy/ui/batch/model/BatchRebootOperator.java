/*
 * Reboots every selected order whose status is 2. Orders are emitted on an io thread, and each
 * reboot request is issued on the main thread through the order helper with the login's UCID and
 * user token; its callback only logs the outcome. The stream completes once every request has been
 * issued rather than answered, and that triggers executeSuccess. The subscription is registered so
 * that the 60-second timeout can dispose it.
 */
package com.gallelia.ddy.ui.batch.model;

import com.base.download.util.Log;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BatchRebootOperator extends BatchTimeoutOperator {

    public BatchRebootOperator(List<OrderInfoRespone> selectedList) {
        super(selectedList);
    }

    @Override
    public void execute() {

        addDisposable(Observable.create(new ObservableOnSubscribe<OrderInfoRespone>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OrderInfoRespone> e) throws Exception {
                for (OrderInfoRespone orderInfoRespone : selectedList) {
                    // Stops emitting once the timeout flag is set, so no further reboot requests
                    // are queued.
                    if (isTimeOut.get()) {
                        break;
                    }
                    //只处理状态为2的订单
                    if (orderInfoRespone.OrderStatus == 2) {
                        e.onNext(orderInfoRespone);
                    }
                }
                // Completes even when nothing was emitted, so an empty list, or one with no
                // status-2 orders, goes straight to executeSuccess.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        executeSuccess();
                    }
                })
                .subscribe(new Consumer<OrderInfoRespone>() {
                    @Override
                    public void accept(final OrderInfoRespone orderInfoRespone) throws Exception {
                        Log.i("BatchRebootOperator", orderInfoRespone.OrderId + " executed");
                        // The empty third argument is passed as it stands. The callback does not
                        // call back into the operator, so a failed reboot leaves the batch result
                        // unchanged.
                        DdyOrderHelper.getInstance().requestOrderReboot(orderInfoRespone.OrderId, LoginManager.getInstance().getUCID(), "", LoginManager.getInstance().getUserToken(), new DdyOrderContract.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                CLog.i(BatchRebootOperator.class.getSimpleName(), "重启成功！" + orderInfoRespone.OrderId);
                            }

                            @Override
                            public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String s) {
                                CLog.e(BatchRebootOperator.class.getSimpleName(), "重启失败！");
                            }
                        });
                    }
                }));


    }
}
