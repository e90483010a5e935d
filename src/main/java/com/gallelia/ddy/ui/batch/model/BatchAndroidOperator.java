/*
 * Runs a per-order action across the selected orders in parallel, and leaves the action itself to
 * subclasses through executeSingle. Execution has two stages. One stream walks selectedList on an
 * IO thread and hands the eligible orders to the main thread, and each of those orders is then
 * dispatched onto its own IO subscription that calls executeSingle. Both subscriptions are
 * registered through addDisposable, and the inherited isTimeOut flag is checked before each order
 * is emitted and again before it runs.
 */
package com.gallelia.ddy.ui.batch.model;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class BatchAndroidOperator extends BatchTimeoutOperator {


    public BatchAndroidOperator(List<OrderInfoRespone> selectedList) {
        super(selectedList);
    }

    @Override
    public void execute() {

        addDisposable(Observable.create(new ObservableOnSubscribe<OrderInfoRespone>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OrderInfoRespone> emitter) throws Exception {
                for (OrderInfoRespone item : selectedList) {
                    // Once the timeout flag is set no further orders are emitted, but the stream
                    // still completes normally.
                    if (isTimeOut.get()) {
                        break;
                    }
                    // Only orders with OrderStatus 2 are acted on; all others are skipped
                    // silently.
                    if (item.OrderStatus == 2) {
                        emitter.onNext(item);
                    }
                }

                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    // This runs on the main thread as soon as emission ends, which can be before
                    // the per-order work dispatched below has finished.
                    @Override
                    public void run() throws Exception {
                        executeSuccess();
                    }
                })
                .subscribe(new Consumer<OrderInfoRespone>() {
                    @Override
                    public void accept(final OrderInfoRespone orderInfoRepone) throws Exception {
                        addDisposable(Observable.just(orderInfoRepone)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<OrderInfoRespone>() {
                                    @Override
                                    public void accept(OrderInfoRespone orderInfoRespone) throws Exception {
                                        if (!isTimeOut.get()) {
                                            executeSingle(orderInfoRespone);
                                        }
                                    }
                                }));
                    }
                }));
    }

    protected abstract void executeSingle(OrderInfoRespone orderInfoRespone);
}
