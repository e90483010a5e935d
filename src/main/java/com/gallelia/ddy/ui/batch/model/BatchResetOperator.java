/*
 * Resets every selected order whose status is 2, following the same flow as the reboot batch.
 * Eligible orders are emitted on an io thread, and each reset request is issued on the main thread
 * with the login's UCID and user token. The stream completes after the last request is issued, not
 * after replies arrive, and that calls executeSuccess. The subscription is held in the composite
 * that the 60-second timeout disposes.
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

public class BatchResetOperator extends BatchTimeoutOperator {


    public BatchResetOperator(List<OrderInfoRespone> selectedList) {
        super(selectedList);
    }

    @Override
    public void execute() {
        addDisposable(Observable.create(new ObservableOnSubscribe<OrderInfoRespone>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OrderInfoRespone> e) throws Exception {
                for (OrderInfoRespone orderInfoRespone : selectedList) {
                    // Once the timeout flag is set, the loop stops so that later orders are not
                    // reset.
                    if (isTimeOut.get()) {
                        break;
                    }
                    //只处理状态为2的订单
                    if (orderInfoRespone.OrderStatus == 2) {
                        e.onNext(orderInfoRespone);
                    }
                }
                // An empty list, or one with no status-2 orders, completes immediately and still
                // reports success.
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
                        Log.i("BatchResetOperator", orderInfoRespone.OrderId + " executed");
                        // The callback only logs, so a failed reset is not counted against the
                        // batch; the empty third argument is passed as it stands.
                        DdyOrderHelper.getInstance().requestOrderReset(orderInfoRespone.OrderId, LoginManager.getInstance().getUCID(), "", LoginManager.getInstance().getUserToken(), new DdyOrderContract.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                CLog.i(BatchResetOperator.class.getSimpleName(), "重置成功！" + orderInfoRespone.OrderId);
                            }

                            @Override
                            public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String s) {
                                CLog.e(BatchResetOperator.class.getSimpleName(), "重置失败！");
                            }
                        });
                    }
                }));


    }
}
