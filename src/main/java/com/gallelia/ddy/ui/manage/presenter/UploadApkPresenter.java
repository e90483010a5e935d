/*
 * Drives the upload screen. It scans local apks on background threads into static caches that are
 * shared across screen visits, and it loads the user's quota and checks choices against it. Each
 * upload runs in order: request a task, fetch a credential, send the file and icon on a worker
 * thread, post the result to the main thread and send a receipt. It also lists and deletes cloud
 * files, looks up order details and polls batch install history. initData must run before uploads,
 * polling or unInitData, because it creates the receipt and history models they use.
 */
package com.gallelia.ddy.ui.manage.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.lib_hwobs.DownloadUtil;
import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.ddyobs.ObsContract;
import com.zalrezo.ddysdk.ddyobs.ObsRequestHelper;
import com.zalrezo.ddysdk.ddyobs.bean.request.FileRequestInfo;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.FilesV1InfoResponse;
import com.zalrezo.ddysdk.ddyobs.bean.response.ObsFileListInfo;
import com.zalrezo.ddysdk.ddyobs.bean.response.UploadUserResponeInfo;
import com.zalrezo.ddysdk.ddyobs.constans.ObsHttpConstans;
import com.zalrezo.ddysdk.ddyobs.model.ObsFileModel;
import com.zalrezo.ddysdk.ddyobs.utils.ObsUtils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.bean.request.UploadReceiptRequestInfo;
import com.gallelia.ddy.ui.manage.bean.request.UploadTaskRequestInfo;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallLogResponeInfo;
import com.gallelia.ddy.ui.manage.bean.response.UploadTaskResponeInfo;
import com.gallelia.ddy.ui.manage.bean.response.UploadUserPermissionInfo;
import com.gallelia.ddy.ui.manage.contract.UploadApkContract;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.manage.model.BatchInstallLogInfoModel;
import com.gallelia.ddy.ui.manage.model.UploadApkInfoModel;
import com.gallelia.ddy.ui.manage.model.UploadReceiptInfoModel;
import com.gallelia.ddy.ui.manage.model.UploadTaskInfoModel;
import com.gallelia.ddy.ui.ysj.bean.request.OrderDetailRequestInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传管理：扫描本地apk，读取用户上传权限，上传/取消/删除云上文件，轮询批量安装记录
 */
public class UploadApkPresenter implements UploadApkContract.p {

    private static final String TAG = "UploadApkPresenter";
    /**
     * Operation type sent when requesting a credential for an upload.
     */
    private static final int OP_TYPE_UPLOAD = 1;
    /**
     * Status codes sent in the upload receipt, matching the values of
     * UploadReceiptRequestInfo.UploadStatus.
     */
    private static final int RECEIPT_SUCCESS = 1;
    private static final int RECEIPT_FAILED = 2;
    private static final int RECEIPT_CANCEL = 3;
    /**
     * Delay in milliseconds between history requests while polling.
     */
    private static final long HISTORY_INTERVAL = 5000;

    // 本次运行中扫描过的本地apk，再次进入上传界面时直接使用
    private static final List<UploadApkInfo> cachedInstalled = new ArrayList<>();
    /**
     * Both caches are static and guarded by one lock. Every reader and writer, including for
     * cachedUnInstalled, synchronizes on cachedInstalled.
     */
    private static final List<UploadApkInfo> cachedUnInstalled = new ArrayList<>();

    private final Context context;
    private final UploadApkContract.v view;
    /**
     * Visit count from the caller. Only values above 1 let refreshApkFiles reuse the caches.
     */
    private final int jumpToUploadApkTimes;
    /**
     * Results produced on worker threads are posted through this handler so they reach the view on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UploadUserPermissionInfo userInfo;
    /**
     * scanning rejects overlapping scans. interrupt is read by the scan callbacks through
     * isInterrupt; unInitData sets it and initData clears it. Both are volatile because scan
     * threads read them.
     */
    private volatile boolean scanning;
    private volatile boolean interrupt;
    /**
     * Tells historyTask whether to schedule itself again.
     */
    private boolean pollingHistory;

    private ActivityHttpHelper<BaseResultWrapper<UploadUserPermissionInfo>> userHelper;
    /**
     * One helper per delete, so concurrent deletes each keep their own listener. They are kept so
     * unInitData can stop them.
     */
    private final List<ActivityHttpHelper<BaseResultWrapper<Object>>> deleteHelpers = new ArrayList<>();
    private ActivityHttpHelper<BaseResultWrapper<OrderInfoRespone>> detailHelper;
    /**
     * One model per upload, for the same reason; unInitData destroys each one.
     */
    private final List<UploadTaskInfoModel> uploadTaskModels = new ArrayList<>();
    /**
     * Created in initData.
     */
    private UploadReceiptInfoModel uploadReceiptModel;
    private BatchInstallLogInfoModel installLogModel;

    public UploadApkPresenter(Context context, UploadApkContract.v view, int jumpToUploadApkTimes) {
        this.context = context;
        this.view = view;
        this.jumpToUploadApkTimes = jumpToUploadApkTimes;
    }

    /**
     * Creates the models used by receipts and history polling, and re-enables scanning after an
     * earlier unInitData.
     */
    @Override
    public void initData() {
        uploadReceiptModel = new UploadReceiptInfoModel();
        installLogModel = new BatchInstallLogInfoModel();
        interrupt = false;
    }

    /**
     * Sets interrupt first so a running scan stops at its next isInterrupt check, then stops
     * polling and every outstanding request. Needs initData to have run, because it destroys the
     * models created there.
     */
    @Override
    public void unInitData() {
        interrupt = true;
        stopGetInstallHistory();
        for (UploadTaskInfoModel uploadTaskModel : uploadTaskModels) {
            uploadTaskModel.destory();
        }
        uploadReceiptModel.destory();
        installLogModel.destory();
        if (userHelper != null) {
            userHelper.stopRequest();
        }
        for (ActivityHttpHelper<BaseResultWrapper<Object>> helper : deleteHelpers) {
            helper.stopRequest();
        }
        if (detailHelper != null) {
            detailHelper.stopRequest();
        }
    }

    /*=========================== 本地apk ===========================*/

    @Override
    public void refreshApkFiles() {
        // Only one scan runs at a time; a call made during a scan returns at once without adding
        // anything.
        if (scanning) {
            return;
        }
        // 再次进入时用上次扫描的结果，不再逐个计算MD5
        synchronized (cachedInstalled) {
            // On a repeat visit (jumpToUploadApkTimes above 1) with anything cached, the cached
            // apks are replayed to the view and no scan starts. For example, a second visit after
            // a prescan found 12 installed apps shows those 12 at once. Otherwise both caches are
            // emptied so the fresh scan refills them from scratch.
            if (jumpToUploadApkTimes > 1 && !(cachedInstalled.isEmpty() && cachedUnInstalled.isEmpty())) {
                for (UploadApkInfo info : cachedInstalled) {
                    view.addInstalledApkInfos(info);
                }
                for (UploadApkInfo info : cachedUnInstalled) {
                    view.addUnInstalledApkInfos(info);
                }
                return;
            }
            cachedInstalled.clear();
            cachedUnInstalled.clear();
        }
        // Set before the thread starts, so a second call made right away is already rejected.
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadApkInfoModel model = new UploadApkInfoModel(context);
                boolean complete = false;
                try {
                    // Installed apps are scanned first, then uninstalled apk files. The fast
                    // callback forwards an AppUtils.AppInfo list as a FastScanInstallApkInfo event
                    // on EventBus.
                    model.getInstalledApkInfos(new ScanCallback(true), new UploadApkInfoModel.FastInstalledCallback() {
                        @Override
                        public void update(List<AppUtils.AppInfo> appInfos) {
                            EventBus.getDefault().post(new ManageEvent.FastScanInstallApkInfo(appInfos));
                        }
                    });
                    model.getUnInstalledApkInfos(new ScanCallback(false));
                    // The scan counts as complete only if both steps ended without an exception
                    // and without an interrupt.
                    complete = !interrupt;
                } catch (Exception e) {
                    LogUtils.eTag(TAG, "scan apk failed " + e);
                } finally {
                    // An incomplete scan would leave partial caches, so they are cleared and the
                    // next visit scans again instead of replaying a partial list. scanning is
                    // reset in every case.
                    if (!complete) {
                        synchronized (cachedInstalled) {
                            cachedInstalled.clear();
                            cachedUnInstalled.clear();
                        }
                    }
                    scanning = false;
                }
            }
        }).start();
    }

    /**
     * 首页预先扫描本地apk，放进缓存，进入上传界面时直接使用
     */
    public static void refreshInstalledApkFiles(Context context) {
        prescan(context, true);
    }

    public static void refreshUnInstalledApkFiles(Context context) {
        prescan(context, false);
    }

    /**
     * Scans on a new thread with a callback that never interrupts, collecting into a local list.
     * It then swaps the whole list into the chosen cache under the lock, so readers never see a
     * half-filled prescan. A scan that throws still stores whatever it found before the exception.
     */
    private static void prescan(final Context context, final boolean installed) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<UploadApkInfo> found = new ArrayList<>();
                UploadApkInfoModel.Callback callback = new UploadApkInfoModel.Callback() {
                    @Override
                    public void addApkInfo(UploadApkInfo uploadApkInfo) {
                        found.add(uploadApkInfo);
                    }

                    @Override
                    public boolean isInterrupt() {
                        return false;
                    }
                };
                try {
                    UploadApkInfoModel model = new UploadApkInfoModel(context.getApplicationContext());
                    if (installed) {
                        // A prescan has no use for the fast list, so that callback does nothing.
                        model.getInstalledApkInfos(callback, new UploadApkInfoModel.FastInstalledCallback() {
                            @Override
                            public void update(List<AppUtils.AppInfo> appInfos) {
                            }
                        });
                    } else {
                        model.getUnInstalledApkInfos(callback);
                    }
                } catch (Exception e) {
                    LogUtils.eTag(TAG, "prescan apk failed " + e);
                }
                synchronized (cachedInstalled) {
                    List<UploadApkInfo> cache = installed ? cachedInstalled : cachedUnInstalled;
                    cache.clear();
                    cache.addAll(found);
                }
            }
        }).start();
    }

    /**
     * Callback for the on-screen scan. Each apk it finds is cached at once, under the lock, and
     * then posted to the view on the main thread. isInterrupt exposes the presenter's interrupt
     * flag so unInitData can stop the scan.
     */
    private class ScanCallback implements UploadApkInfoModel.Callback {
        private final boolean installed;

        ScanCallback(boolean installed) {
            this.installed = installed;
        }

        @Override
        public void addApkInfo(final UploadApkInfo uploadApkInfo) {
            synchronized (cachedInstalled) {
                (installed ? cachedInstalled : cachedUnInstalled).add(uploadApkInfo);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (installed) {
                        view.addInstalledApkInfos(uploadApkInfo);
                    } else {
                        view.addUnInstalledApkInfos(uploadApkInfo);
                    }
                }
            });
        }

        @Override
        public boolean isInterrupt() {
            return interrupt;
        }
    }

    /*=========================== 用户权限 ===========================*/

    @Override
    public void refreshUserInfo() {
        // Loads the user's quota and rights into userInfo, which the permission checks and size
        // updates below read. An error reply, a transport error or an exception all report failure
        // to the view.
        try {
            // Created once and reused, with a new listener each call, so only the latest request's
            // reply is handled.
            if (userHelper == null) {
                userHelper = new ActivityHttpHelper<>(new TypeToken<BaseResultWrapper<UploadUserPermissionInfo>>() {
                });
            }
            BaseRequestValueInfo request = new BaseRequestValueInfo();
            request.UCID = LoginManager.getInstance().getUCID();
            userHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    BaseResultWrapper<UploadUserPermissionInfo> result = (BaseResultWrapper<UploadUserPermissionInfo>) o;
                    // A reply counts as success only with code 1 and non-null data.
                    if (result != null && result.code == 1 && result.data != null) {
                        userInfo = result.data;
                        view.updateUserInfo(userInfo);
                        view.updateUserFilesSize(userInfo.TotalSpace, userInfo.UsedSpace);
                    } else {
                        view.updateUserInfoFaile();
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    view.updateUserInfoFaile();
                }
            });
            userHelper.sendPostRequest(new ObsHttpConstans().OBS_USER_PERMISSION, new BaseHttpRequest().toMapPrames(request),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            view.updateUserInfoFaile();
        }
    }

    /**
     * Sums the byte sizes of the given cloud files and treats that sum as the used space. For
     * example, files of 3 MiB and 1 MiB give 4194304 bytes.
     */
    @Override
    public void refreshUserHistoryInfo(List<UploadApkInfo> filesArray) {
        long total = 0;
        for (UploadApkInfo info : filesArray) {
            total += info.getSize();
        }
        upTotolFilesSize(total);
    }

    /**
     * Ignored until userInfo has loaded. Bytes become megabytes by dividing by 1024 twice, so
     * 5242880 gives 5.0, which replaces the server's UsedSpace with the local total.
     */
    @Override
    public void upTotolFilesSize(long fileSize) {
        if (userInfo == null) {
            return;
        }
        userInfo.UsedSpace = fileSize / 1024f / 1024f;
        view.updateUserFilesSize(userInfo.TotalSpace, userInfo.UsedSpace);
    }

    /**
     * A MaxCheckNum of 0 or less means no limit. With MaxCheckNum 5, checking 5 items is allowed
     * and 6 is not. Nothing is checkable before the user info loads.
     */
    @Override
    public boolean isCheckableUserPermission(int checkCount) {
        if (userInfo == null) {
            return false;
        }
        return userInfo.MaxCheckNum <= 0 || checkCount <= userInfo.MaxCheckNum;
    }

    /**
     * Returns true when the upload must not go ahead, after telling the view why. Missing user
     * info shows a toast; an expired account or a lack of space asks the user to buy more.
     */
    @Override
    public boolean isWillBeyondUserPermission(List<UploadApkInfo> array) {
        if (userInfo == null) {
            view.showToast("获取用户上传权限失败，请重试");
            return true;
        }
        if (userInfo.IsExpired) {
            view.toBuyAsk();
            return true;
        }
        long size = 0;
        for (UploadApkInfo info : array) {
            size += info.getSize();
        }
        // Sizes are summed in bytes and then converted to MB. For example, with 90 MB used of 100
        // MB, selecting 12582912 bytes (12 MB) gives 102 > 100 and is refused; landing exactly on
        // TotalSpace is allowed.
        if (userInfo.UsedSpace + size / 1024f / 1024f > userInfo.TotalSpace) {
            view.toBuyAsk();
            return true;
        }
        return false;
    }

    /**
     * Batch install needs loaded, unexpired user info with CanBatchInstall set. Otherwise the view
     * prompts a purchase and true is returned.
     */
    @Override
    public boolean isBeyondInstallPermission(UploadApkInfo uploadApkInfo) {
        if (userInfo == null || userInfo.IsExpired || !userInfo.CanBatchInstall) {
            view.toBuyAsk();
            return true;
        }
        return false;
    }

    @Override
    public UploadUserResponeInfo getUploadUserInfo() {
        return userInfo;
    }

    /*=========================== 云上文件 ===========================*/

    @Override
    public void refreshObsApkFiles(UploadUserResponeInfo uploadUserResponeInfo) {
        // Lists the user's cloud files and converts the response on a worker thread, since that
        // work is done off the main thread. The result is then posted to the main thread, where
        // each file is pushed to the view and the used space is recomputed. Failures are only
        // logged.
        ObsRequestHelper.getInstance().requestObsFiles("", LoginManager.getInstance().getUCID(), new ObsContract.Callback<FilesV1InfoResponse>() {
            @Override
            public void onSuccess(final FilesV1InfoResponse data) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ObsFileListInfo listInfo = ObsFileModel.fromFilesInfos(data, new ArrayList<UploadApkInfo>());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null conversion result or list leaves the view unchanged.
                                if (listInfo == null || listInfo.uploadApkInfos == null) {
                                    return;
                                }
                                for (UploadApkInfo info : listInfo.uploadApkInfos) {
                                    view.updateUpdoadState(info, false);
                                }
                                refreshUserHistoryInfo(listInfo.uploadApkInfos);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.eTag(TAG, "requestObsFiles failed " + code + " " + msg);
            }
        });
    }

    /**
     * Starts an upload by asking the server for a task. The transfer only begins from the reply,
     * so the item stays in its current state until then.
     */
    @Override
    public void uploadFile(final UploadApkInfo apkInfo) {
        UploadTaskRequestInfo request = new UploadTaskRequestInfo();
        request.UCID = LoginManager.getInstance().getUCID();
        // Type 2 is a plain file, sent with FileType 2 under its on-disk name. Anything else is an
        // apk, sent with FileType 1 and the name from UploadApkInfo.getFileName.
        request.FileName = apkInfo.getType() == 2 ? new File(apkInfo.getPath()).getName() : apkInfo.getFileName();
        request.RemarkName = remarkName(apkInfo);
        request.PackageName = apkInfo.getPackageName();
        request.FileMd5 = apkInfo.getMd5();
        request.FileSize = apkInfo.getSize();
        request.FileType = apkInfo.getType() == 2 ? 2 : 1;
        // 一个 model 的应答只交给最后设置的监听，同时上传的每一项各用一个
        UploadTaskInfoModel uploadTaskModel = new UploadTaskInfoModel();
        uploadTaskModels.add(uploadTaskModel);
        uploadTaskModel.request(request, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                // 等待应答期间已取消的不再上传
                if (apkInfo.getState() == UploadApkInfo.EState.UploadCancle) {
                    return;
                }
                // The task ID and object key from the reply are stored on the item before the
                // credential request. That request needs the object key, and the transfer and the
                // receipt need the task ID.
                BaseResultWrapper<UploadTaskResponeInfo> result = (BaseResultWrapper<UploadTaskResponeInfo>) o;
                if (result != null && result.code == 1 && result.data != null) {
                    apkInfo.setTaskID(result.data.TaskID);
                    apkInfo.setObjectKey(result.data.ObjectKey);
                    apkInfo.setState(UploadApkInfo.EState.Uploading);
                    view.updateUpdoadState(apkInfo, false);
                    requestCertAndUpload(apkInfo, result.data.DeviceRegion);
                } else {
                    // A rejected request shows the server's message and leaves the item's state
                    // unchanged.
                    view.showToast(result == null ? context.getString(R.string.error_upload) : result.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                view.showToast(R.string.error_upload);
            }
        });
    }

    /**
     * Asks for an upload credential scoped to this object key and region, then runs the transfer
     * on a new thread because uploadObject returns only when it is done. A credential failure ends
     * the upload as failed, through the same path as a failed transfer.
     */
    private void requestCertAndUpload(final UploadApkInfo apkInfo, int deviceRegion) {
        ObsRequestHelper.getInstance().requestObsCreatCert(OP_TYPE_UPLOAD, deviceRegion, apkInfo.getObjectKey(),
                LoginManager.getInstance().getUCID(), new ObsContract.Callback<CreatCertResponse>() {
                    @Override
                    public void onSuccess(CreatCertResponse data) {
                        final ObsCert cert = ObsUtils.FromCertResponse(data);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean success = upload(apkInfo, cert);
                                uploadFinished(apkInfo, success);
                            }
                        }).start();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        uploadFinished(apkInfo, false);
                    }
                });
    }

    /**
     * 在子线程上传文件本身及apk图标，带上列表所读的自定义元数据
     */
    private boolean upload(UploadApkInfo apkInfo, ObsCert cert) {
        // The keys match what UploadedFileInfo reads back. upload_time is the current time in
        // epoch milliseconds as a decimal string.
        Map<String, String> metadata = new HashMap<>();
        metadata.put("remark_name", remarkName(apkInfo));
        metadata.put("package_name", apkInfo.getPackageName());
        metadata.put("version_code", String.valueOf(apkInfo.getVercode()));
        metadata.put("upload_time", String.valueOf(System.currentTimeMillis()));
        try {
            String result = HWYunManager.getInstance().uploadObject(apkInfo.getTaskID(), apkInfo.getObjectKey(),
                    apkInfo.getPath(), metadata, cert);
            // Only the exact result "success" counts; any other string fails the upload and skips
            // the icon.
            if (!"success".equals(result)) {
                return false;
            }
            // The icon goes after the file, to the path DownloadUtil.getApkIconPath derives from
            // the object key, with the negated task ID and no metadata. Its result does not affect
            // the return value, and the temporary PNG is deleted once that call returns.
            File icon = saveIcon(apkInfo);
            if (icon != null) {
                HWYunManager.getInstance().uploadObject(-apkInfo.getTaskID(), DownloadUtil.getApkIconPath(apkInfo.getObjectKey()),
                        icon.getPath(), null, cert);
                icon.delete();
            }
            return true;
        } catch (Exception e) {
            LogUtils.eTag(TAG, "upload failed " + e);
            return false;
        }
    }

    /**
     * 云上列表显示的名称：文件保留扩展名（下载时据此命名、识别类型），apk 用应用名
     */
    private static String remarkName(UploadApkInfo apkInfo) {
        return apkInfo.getType() == 2 ? new File(apkInfo.getPath()).getName() : apkInfo.getName();
    }

    /**
     * Returns a PNG of the apk's icon in the cache directory, or null when there is no icon or the
     * write fails.
     */
    private File saveIcon(UploadApkInfo apkInfo) {
        Drawable drawable = apkInfo.getIcon();
        // No drawable, or one without a positive intrinsic size (a ColorDrawable reports -1),
        // means no icon file.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // Draws the drawable at its intrinsic size into an ARGB bitmap, so any drawable type can
        // be saved, not just bitmaps.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // Named by task ID, so task 305 gives 305.png.
        File file = new File(context.getCacheDir(), apkInfo.getTaskID() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posted to the main thread because it is called from the upload thread or the credential
     * callback. If a cancel landed during the transfer, the cancel wins: no receipt is sent and
     * the state does not change. Otherwise the receipt is sent, the final state set, the upload
     * time stamped on success, and the view updated with true, where intermediate updates pass
     * false.
     */
    private void uploadFinished(final UploadApkInfo apkInfo, final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 已取消的不再改变状态
                if (apkInfo.getState() == UploadApkInfo.EState.UploadCancle) {
                    return;
                }
                sendReceipt(apkInfo, success ? RECEIPT_SUCCESS : RECEIPT_FAILED);
                apkInfo.setState(success ? UploadApkInfo.EState.UploadSuccess : UploadApkInfo.EState.UploadFaile);
                if (success) {
                    apkInfo.setUploadTime(System.currentTimeMillis());
                }
                view.updateUpdoadState(apkInfo, true);
            }
        });
    }

    /**
     * Fire-and-forget: outcomes are only logged. Because the receipt model is shared, each new
     * receipt replaces the listener of any receipt still pending.
     */
    private void sendReceipt(UploadApkInfo apkInfo, int status) {
        UploadReceiptRequestInfo request = new UploadReceiptRequestInfo();
        request.UCID = LoginManager.getInstance().getUCID();
        request.TaskID = apkInfo.getTaskID();
        request.UploadStatus = status;
        uploadReceiptModel.request(request, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                LogUtils.dTag(TAG, "upload receipt sent");
            }

            @Override
            public void uiDataError(Exception e) {
                LogUtils.eTag(TAG, "upload receipt failed " + e);
            }
        });
    }

    @Override
    public void cancelFile(UploadApkInfo uploadApkInfo) {
        // Only an item already transferring has a task ID to cancel and needs a cancel receipt. An
        // item still waiting for its task reply is just marked cancelled, and uiDataSuccess checks
        // that mark before starting the transfer.
        if (uploadApkInfo.getState() == UploadApkInfo.EState.Uploading) {
            HWYunManager.getInstance().cancelUpload(uploadApkInfo.getTaskID());
            sendReceipt(uploadApkInfo, RECEIPT_CANCEL);
        }
        uploadApkInfo.setState(UploadApkInfo.EState.UploadCancle);
        view.updateUpdoadState(uploadApkInfo, false);
    }

    @Override
    public void deleteObsApkFile(final UploadApkInfo uploadApkInfo) {
        try {
            // 每次删除各用一个 helper，应答交给各自的监听
            final ActivityHttpHelper<BaseResultWrapper<Object>> deleteHelper = new ActivityHttpHelper<>(new TypeToken<BaseResultWrapper<Object>>() {
            });
            // Never removed from the list, so unInitData can stop every helper created on this
            // screen.
            deleteHelpers.add(deleteHelper);
            FileRequestInfo request = new FileRequestInfo();
            request.UCID = LoginManager.getInstance().getUCID();
            // The file is identified by its object key, so the item needs one from an earlier
            // upload or listing.
            request.FileName = uploadApkInfo.getObjectKey();
            deleteHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    BaseResultWrapper<Object> result = (BaseResultWrapper<Object>) o;
                    // Success marks the item deleted and tells the view; a rejected reply shows
                    // the server's message instead.
                    if (result != null && result.code == 1) {
                        uploadApkInfo.setState(UploadApkInfo.EState.UploadDeleted);
                        view.updateUpdoadState(uploadApkInfo, false);
                    } else {
                        view.showToast(result == null ? context.getString(R.string.error_delete) : result.msg);
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    view.showToast(R.string.error_delete);
                }
            });
            deleteHelper.sendPostRequest(new ObsHttpConstans().obs_delfile, new BaseHttpRequest().toMapPrames(request),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            view.showToast(R.string.error_delete);
        }
    }

    /**
     * A retry reruns the whole flow from a new task request, so a successful reply replaces the
     * task ID and object key on the item.
     */
    @Override
    public void refreshFile(UploadApkInfo uploadApkInfo) {
        uploadFile(uploadApkInfo);
    }

    /*=========================== 安装记录 ===========================*/

    private final Runnable historyTask = new Runnable() {
        // Sends one history request and, while pollingHistory is set, schedules itself again after
        // HISTORY_INTERVAL. A reply with code 1 replaces the view's list, with a null list turned
        // into an empty one; other replies and errors change nothing except the log.
        @Override
        public void run() {
            installLogModel.requestAllOrderGroupInfo(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    BaseResultWrapper<List<BatchInstallLogResponeInfo>> result = (BaseResultWrapper<List<BatchInstallLogResponeInfo>>) o;
                    if (result != null && result.code == 1) {
                        view.setHistoryData(result.data == null ? new ArrayList<BatchInstallLogResponeInfo>() : result.data);
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    LogUtils.eTag(TAG, "install history failed " + e);
                }
            });
            if (pollingHistory) {
                handler.postDelayed(this, HISTORY_INTERVAL);
            }
        }
    };

    /**
     * The flag stops repeated starts from queuing extra copies of the task. The first request goes
     * out on the next main-loop pass.
     */
    @Override
    public void startGetInstallHistory() {
        if (!pollingHistory) {
            pollingHistory = true;
            handler.post(historyTask);
        }
    }

    /**
     * Clearing the flag stops a run already under way from rescheduling, and removeCallbacks drops
     * the run already queued.
     */
    @Override
    public void stopGetInstallHistory() {
        pollingHistory = false;
        handler.removeCallbacks(historyTask);
    }

    /**
     * Reuses one helper, so only the latest lookup's reply reaches the view. A failure shows a
     * not-found toast or the server's message.
     */
    @Override
    public void getOrderDetail(int orderCode) {
        if (detailHelper == null) {
            detailHelper = new ActivityHttpHelper<>(new TypeToken<BaseResultWrapper<OrderInfoRespone>>() {
            });
        }
        OrderDetailRequestInfo request = new OrderDetailRequestInfo();
        request.UCID = LoginManager.getInstance().getUCID();
        request.UserToken = LoginManager.getInstance().getUserToken();
        request.OrderId = orderCode;
        detailHelper.UpdateUIDataListener(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<OrderInfoRespone> result = (BaseResultWrapper<OrderInfoRespone>) o;
                if (result != null && result.code == 1 && result.data != null) {
                    view.showOrderDetail(result.data);
                } else {
                    view.showToast(result == null ? "未找到设备" : result.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                view.showToast("未找到设备");
            }
        });
        detailHelper.sendPostRequest(new HttpConstants().app_detail_order, new BaseHttpRequest().toMapPrames(request),
                MyValues.getInstance().getPostTimeOut());
    }
}
