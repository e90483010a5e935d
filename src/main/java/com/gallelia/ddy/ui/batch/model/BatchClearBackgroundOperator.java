/*
 * Clears background apps on each selected device in two asynchronous steps per order: it fetches
 * the device's app list, then stops every app that passes a filter. Orders are emitted from
 * selectedList and handled one after another on an IO thread. Each device command reports back
 * through a callback, so the steps for different orders can overlap. The timeout flag is checked
 * before each order is emitted, before the fetch and before the stop. executeSuccess fires once
 * emission ends, not when the stop commands finish.
 */
package com.gallelia.ddy.ui.batch.model;

import android.text.TextUtils;

import com.base.download.util.Log;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.GsonUtils;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BatchClearBackgroundOperator extends BatchTimeoutOperator {


    public BatchClearBackgroundOperator(List<OrderInfoRespone> selectedList) {
        super(selectedList);
    }

    @Override
    public void execute() {

        addDisposable(Observable.create(new ObservableOnSubscribe<OrderInfoRespone>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OrderInfoRespone> emitter) throws Exception {
                for (OrderInfoRespone item : selectedList) {
                    if (isTimeOut.get()) {
                        break;
                    }
                    // Only orders with OrderStatus 2 are processed; all others are skipped.
                    if (item.OrderStatus == 2) {
                        emitter.onNext(item);
                    }
                }

                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        executeSuccess();
                    }
                })
                .subscribe(new Consumer<OrderInfoRespone>() {
                    // Items are observed on an IO thread rather than the main thread, and each one
                    // starts its own app list request from here.
                    @Override
                    public void accept(final OrderInfoRespone orderInfoRepone) {
                        if (!isTimeOut.get()) {
                            requestAppList(orderInfoRepone);
                        }
                    }
                }));
    }

    private void requestAppList(final OrderInfoRespone orderInfoRespone) {
        if (!isTimeOut.get()) {
            Log.i("BatchClearBackgroundOperator", orderInfoRespone.OrderId + "excute");
            DdyDeviceCommandHelper.getInstance().getAppsInfo(orderInfoRespone, new DdyDeviceCommandContract.Callback<List<AppInfo>>() {
                @Override
                public void success(List<AppInfo> appInfos) {
                    Log.i("BatchClearBackgroundOperator", orderInfoRespone.OrderId + "getAppsInfo success:");
                    // The filter keeps user apps with a non-empty package name outside the two
                    // excluded prefixes. For example, from a system app, a user app with an empty
                    // name and a user app under either prefix, none remain.
                    CollectionUtils.filter(appInfos, new CollectionUtils.Predicate<AppInfo>() {
                        @Override
                        public boolean evaluate(AppInfo item) {
                            return !item.isSystem && !TextUtils.isEmpty(item.packageName)
                                    && !item.packageName.startsWith("com.ddy")
                                    && !item.packageName.startsWith("com.zalrezo");
                        }
                    });
                    Log.e("accept filter", GsonUtils.toJson(appInfos));
                    // If no app passes the filter, this list stays empty and stopApps is still
                    // sent with it.
                    List<String> packageNameList = new ArrayList<>();
                    for (AppInfo item : appInfos) {
                        packageNameList.add(item.packageName);

                    }

                    requestClearBackground(orderInfoRespone, packageNameList);
                }

                @Override
                public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                    // A failed fetch is only logged; that device gets no stop command, and the
                    // batch still completes as usual.
                    Log.e("BatchClearBackgroundOperator",orderInfoRespone.OrderId +"getAppsInfo failed:"+errcode.toString()+","+msg);
                }
            });
        }
    }

    /**
     * Sends one stopApps command for all collected package names on the device. Success and
     * failure are only logged, with no retry and nothing reported back.
     */
    private void requestClearBackground(final OrderInfoRespone orderInfoRepone, List<String> packageNameList) {
        if (!isTimeOut.get()) {
            DdyDeviceCommandHelper.getInstance().stopApps(orderInfoRepone, packageNameList, new DdyDeviceCommandContract.Callback<Integer>() {
                @Override
                public void success(Integer success) {
                    Log.i("BatchClearBackgroundOperator", orderInfoRepone.OrderId + " success");
                }

                @Override
                public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                    Log.e("BatchClearBackgroundOperator",orderInfoRepone.OrderId+" failuer:"+errcode.toString()+","+msg);
                }
            });
        }
    }
}
