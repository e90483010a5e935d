/*
 * Adds a 60-second deadline to a batch operation. The timer starts in the constructor, not in
 * execute. When it fires on the main thread it sets the shared isTimeOut flag, calls the onTimeout
 * hook, shows the time-out toast, closes the dialog and disposes every stream registered through
 * addDisposable. executeSuccess and executeFailed cancel the timer, so a batch that finishes
 * within 60 seconds never times out.
 */
package com.gallelia.ddy.ui.batch.model;

import android.annotation.SuppressLint;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.batch.event.BatchExecutedSuccessEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BatchTimeoutOperator extends BatchOperator {

    private final CompositeDisposable compositeDisposable;
    /**
     * Written on the main thread and read by subclasses on io and callback threads; nothing shown
     * resets it once it is true.
     */
    protected final AtomicBoolean isTimeOut;
    protected final Disposable timeoutDisposable;


    public BatchTimeoutOperator(List<OrderInfoRespone> selectedList) {
        super(selectedList);
        compositeDisposable = new CompositeDisposable();
        isTimeOut = new AtomicBoolean(false);
        timeoutDisposable = Observable.timer(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //60s超时
                        isTimeOut.set(true);
                        onTimeout();
                        ToastUtils.showShort(R.string.batch_operator_time_out);
                        dismissDialog();
                        // After this dispose, any later addDisposable call disposes the new stream
                        // at once, which is RxJava's rule for a disposed CompositeDisposable.
                        compositeDisposable.dispose();
                    }
                });
    }

    /**
     * Hook for subclasses, empty by default; it runs before the toast and the dialog dismissal.
     */
    protected void onTimeout() {
    }


    @SuppressLint("CheckResult")
    @Override
    protected void executeSuccess() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        // The success UI follows one second later. The timer's Disposable is ignored, which the
        // CheckResult suppression covers, so this delay cannot be cancelled.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        toastSuccess();
                        dismissDialog();
                        EventBus.getDefault().post(new BatchExecutedSuccessEvent());
                    }
                });
    }

    protected void addDisposable(Disposable disposable) {
        this.compositeDisposable.add(disposable);
    }

    /**
     * Only cancels the timer; closing the dialog and showing a message are left to the caller.
     */
    protected void executeFailed() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

}
