/*
 * Loads two lists for a batch panel and hands them to the view: the APK files in object storage
 * for the current user, and the merged non-system apps installed on a set of selected devices.
 * Each load first starts a 60-second timer from getTimeoutObservable. The load's own completion
 * disposes that timer. If the timer fires first, it dismisses the loading dialog and clears every
 * subscription in the shared compositeDisposable, which also cancels any other load still running.
 * The first token entry of a file listing is kept and attached to the install events that
 * batchInstall posts.
 */
package com.gallelia.ddy.ui.batch.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.ddyobs.ObsContract;
import com.zalrezo.ddysdk.ddyobs.ObsRequestHelper;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.FilesV1InfoResponse;
import com.zalrezo.ddysdk.ddyobs.model.ObsFileModel;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.batch.contract.BatchPanelContract;
import com.gallelia.ddy.ui.batch.event.BatchInstallEvent;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BatchPanelPresenter implements BatchPanelContract.IPresenter {
    private final BatchPanelContract.IView view;
    private final ObsFileModel obsFileModel;
    /**
     * Passed with every listing response to ObsFileModel.fromFilesInfos when the response is
     * converted to upload entries.
     */
    private final List<UploadApkInfo> obsSyncList = new ArrayList<>();
    /**
     * Holds both loads' timeout timers and work subscriptions. A firing timer clears it; destory
     * disposes it, after which any subscription added to it is disposed at once.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Set from the first TokenInfos element of a successful listing. It stays null until a listing
     * with at least one entry arrives, and it keeps its old value when a later listing has none.
     */
    private CreatCertResponse certResponse;

    public BatchPanelPresenter(BatchPanelContract.IView view) {
        this.view = view;
        this.obsFileModel = new ObsFileModel();
        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void start() {
    }

    @Override
    public void getObsData() {
        // The timer starts before the request, so the network round trip and the filtering step
        // together must finish within 60 seconds.
        final Disposable timeoutDispose = getTimeoutObservable();
        ObsRequestHelper.getInstance().requestObsFiles("", LoginManager.getInstance().getUCID(), new ObsContract.Callback<FilesV1InfoResponse>() {
            @Override
            public void onSuccess(final FilesV1InfoResponse data) {
                if (data != null && data.TokenInfos != null && !data.TokenInfos.isEmpty()) certResponse = data.TokenInfos.get(0);
                // Conversion and filtering run on an io thread; the result is delivered on the
                // main thread, where the dialog is dismissed and the view is updated.
                compositeDisposable.add(Observable.create(
                        new ObservableOnSubscribe<List<UploadApkInfo>>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<UploadApkInfo>> e) throws Exception {
                                List<UploadApkInfo> info = ObsFileModel.fromFilesInfos(data, obsSyncList).uploadApkInfos;
                                // Keeps only names ending in ".apk", compared case-sensitively:
                                // "a.apk" stays, while "a.APK" and "a.zip" are dropped. An empty
                                // list skips the filter and is emitted as it is.
                                if (!CollectionUtils.isEmpty(info)) {
                                    CollectionUtils.filter(info, new CollectionUtils.Predicate<UploadApkInfo>() {
                                        @Override
                                        public boolean evaluate(UploadApkInfo item) {
                                            return item.getFileName().endsWith(".apk");
                                        }
                                    });
                                }
                                e.onNext(info);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<UploadApkInfo>>() {
                            @Override
                            public void accept(List<UploadApkInfo> uploadApkInfos) throws Exception {
                                // Disposing the timer here stops it from clearing the container
                                // after the list is already shown.
                                timeoutDispose.dispose();
                                CommSmallLoadingDialog.dismissDialog();
                                view.loadObsData(uploadApkInfos);
                            }
                        }));
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request also cancels the timer. The toast falls back to the numeric
                // code when the message is empty; for example, code 500 with no message shows
                // 网络错误：500.
                timeoutDispose.dispose();
                CommSmallLoadingDialog.dismissDialog();
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? "网络错误：" + code : msg);
            }
        });
    }

    /**
     * Returns a one-shot 60-second timer. When it fires, it disposes every pending subscription
     * and keeps the container usable, because a disposed CompositeDisposable disposes anything added
     * to it later.
     */
    private Disposable getTimeoutObservable() {
        Log.i("BatchPanelPresenter", "timeout start");
        // The timer is subscribed on a new thread and handled on an io thread, so the dismissal
        // and the clear run off the main thread.
        Disposable timeout = Observable.timer(60, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.i("BatchPanelPresenter", "timeout");
                        CommSmallLoadingDialog.dismissDialog();
                        compositeDisposable.clear();
                    }
                });
        // Because the timer is in the container, destory cancels it, and its own clear call also
        // removes it.
        compositeDisposable.add(timeout);
        return timeout;
    }

    @Override
    public void destory() {
        // Disposes every pending timer and load. The container can't be reused after this call.
        compositeDisposable.dispose();
    }

    @Override
    public void batchInstall(UploadApkInfo item) {
        // Does nothing until a listing with tokens has arrived. Otherwise the event carries the
        // stored token entry and the chosen file to the EventBus subscribers.
        if (certResponse != null)
            EventBus.getDefault().post(new BatchInstallEvent(certResponse, item));
    }

    @Override
    public void getApplicationData(final List<OrderInfoRespone> selectedList) {
        final Disposable timeoutDispose = getTimeoutObservable();
        // Keyed by package name, so an app installed on several devices appears once in the
        // result.
        final Map<String, AppInfo> appMap = new HashMap<>();
        // The count is raised for every processed list, success and failure alike, so a failing
        // device still counts toward completion. For example, with 3 devices where 1 fails, the
        // third processed list makes count 3 and the merged list is delivered.
        final AtomicInteger count = new AtomicInteger(0);
        // A single io subscription sends the request to every device. Each device's callback emits
        // into the same emitter, so the consumer below gets one list per device, in the order the
        // devices answer.
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<AppInfo>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<List<AppInfo>> observableEmitter) throws Exception {
                for (final OrderInfoRespone orderInfoRespone : selectedList) {
                    Log.i("BatchPanelPresenter", orderInfoRespone.OrderId + "getAppsInfo");
                    DdyDeviceCommandHelper.getInstance().getAppsInfo(orderInfoRespone, false, new DdyDeviceCommandContract.Callback<List<AppInfo>>() {
                        @Override
                        public void success(List<AppInfo> appInfoList) {
                            Log.i("BatchPanelPresenter", orderInfoRespone.OrderId + "getAppsInfo success" + count.get());
                            observableEmitter.onNext(appInfoList);
                        }

                        @Override
                        public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                            Log.e("BatchPanelPresenter", orderInfoRespone.OrderId + "getAppsInfo failed" + count.get());
                            // Emitting an empty list instead of calling onError keeps the stream
                            // alive for the other devices' results.
                            observableEmitter.onNext(new ArrayList<AppInfo>());
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<List<AppInfo>>() {
            @Override
            public void accept(List<AppInfo> appInfos) throws Exception {
                count.incrementAndGet();
                if (!CollectionUtils.isEmpty(appInfos)) {
                    for (AppInfo appInfo : appInfos) {
                        // System apps are left out of the merged list.
                        if (!appInfo.isSystem) {
                            AppInfo existAppInfo = appMap.get(appInfo.packageName);
                            if (existAppInfo == null) {
                                appMap.put(appInfo.packageName, appInfo);
                            } else {
                                //如果之前的icon为空，则重新赋值
                                if (TextUtils.isEmpty(existAppInfo.icon)) {
                                    appMap.put(appInfo.packageName, appInfo);
                                }
                            }
                        }
                    }
                }
                // The merged list is delivered once, when the processed count equals the number of
                // selected devices, and the view is called on an io thread. With an empty
                // selection nothing is emitted, so the view is never called and only the timeout
                // ends the load.
                if (count.get() == selectedList.size()) {
                    Log.i("BatchPanelPresenter", "loadApplicationData");
                    timeoutDispose.dispose();
                    view.loadApplicationData(new ArrayList<AppInfo>(appMap.values()));
                }
            }
        }));
    }
}
