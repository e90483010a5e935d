/*
 * Coordinates setup work on the device of the current order, before and after that order starts,
 * through one shared instance. Before start, beforeStartOrder fetches a preset-app plan from the
 * server and applies it on the device. On the FX2 build this runs step by step on a background
 * thread, blocking on each callback, refreshes the desktop and then reports completion through
 * PresetCallBack. Otherwise the device commands are sent without waiting. After start,
 * afterStartOrder queries the device root state, reports it to the server and may launch an app
 * from shortcut parameters. Other helpers push the user's locally installed app list over a
 * control socket, push recommended app folders guarded by a done marker stored on the device, and
 * hide an app market icon.
 */
package com.gallelia.ddy.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.GsonUtils;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.ChannelIconInfo;
import com.gallelia.ddy.bean.request.FxPresetAppRequest;
import com.gallelia.ddy.bean.request.SyncRootStautsRequest;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.response.FxPresetAppInfo;
import com.gallelia.ddy.manager.live.HuaweiCommandManager;
import com.gallelia.ddy.model.DeviceAppModel;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.constans.SharepreferenConstants;
import com.gallelia.ddy.tools.utils.BuildUtils;
import com.gallelia.ddy.ui.login.bean.respone.PresetAppsInfo;
import com.gallelia.ddy.ui.my.bean.response.ResponeAppsShortcut;
import com.gallelia.ddy.ui.my.bean.response.ResponseAppsFolder;
import com.gallelia.ddy.ui.my.bean.response.ResponseAppsFolders;
import com.gallelia.ddy.ui.my.model.SettingActivityModel;
import com.gallelia.ddy.ui.welcome.bean.ShortCutParam;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.model.UserLocalInstalledAppInfoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Device commands here read OrderManager's orderInfos at the moment they run, so it has to hold
 * the current order before any method is called; the control socket instead connects to the host
 * given in the status response.
 */
public class AfterStartOrderMananger {

    private static final String TAG = "AfterStartOrderMananger";

    /**
     * Lazily created by getInstance, so the flag and the installed-app list below are shared by
     * every caller.
     */
    private static AfterStartOrderMananger afterStartOrderMananger;

    /**
     * Device-side key that doRestartSetApp sets to DONE once the installed-app list has been
     * pushed for a restart.
     */
    private static final String KEY_RESTART = "ddy_recommend_app_weak_restart";

    /**
     * Device-side key read by requestAndSendAppsFolders; when it already holds DONE, only forced
     * folder entries are pushed again.
     */
    private static final String KEY = "ddy_recommend_app_weak";

    /**
     * Marker value written under KEY and KEY_RESTART; any other value read back counts as not yet
     * pushed.
     */
    private static final String DONE = "done";

    /**
     * Log tag shared by the folder-push and key-marker callbacks.
     */
    private static final String FORCE_TAG = "force_tag";

    /**
     * Turns true on the first socket connection that sends the installed-app list; the request's
     * flag is its negation, so only that first send in this instance's lifetime carries true.
     */
    private boolean bRecommendMsged = false;

    /**
     * Sends installedAppInfos to the device over a fresh ControlSocket each time afterStartOrder
     * is called on it; nothing is sent until the list has been set by
     * UpdateUserLocalInstalledApkinfo.
     */
    private IStartOrderDecorator mDecoratorUserLocalInstalled = new IStartOrderDecorator() {
        @Override
        public void afterStartOrder(final DdyOrderStatusAlterRespone respone) {
            if (installedAppInfos == null) {
                LogUtils.eTag("BroadHW", "installedAppInfos == null.");
                return;
            }
            // A new socket per call, opened to the device's TCP host from the order status
            // response; the empty string is passed as the second constructor argument.
            new ControlSocket(respone.DeviceTcpHost, "", new IControlSocketListener.OnCommandResponseInfoMessageListener() {

                @Override
                public void onConnected(ControlSocket controlSocket) {
                    // The request is built only after connecting, so it carries whatever list and
                    // flag are current at connect time rather than at call time.
                    UserLocalInstalledAppInfoRequest clientInit = new UserLocalInstalledAppInfoRequest();
                    // The list is copied into a new ArrayList here, so a later
                    // UpdateUserLocalInstalledApkinfo cannot change a request that is already
                    // built; the third argument is looked up by this order's id.
                    clientInit.init(new ArrayList<>(installedAppInfos), !bRecommendMsged, HuaweiCommandManager.getInstance().getNewInfo(respone.OrderId));
                    // Set before sending, so a second connection that starts after this one marks
                    // its request as not first, even if this send later fails.
                    bRecommendMsged = true;
                    Log.i("BroadHW", "send " + respone.DeviceTcpHost + " appinfos's size=" + installedAppInfos.size());

                    controlSocket.sendMsg(clientInit, UserLocalInstalledAppInfoRequest.class);
                }

                @Override
                public void onFailure(ControlSocket controlSocket, String errMsg) {

                }

                @Override
                public void onSended(ControlSocket controlSocket) {
                    // One message per connection: the socket is closed as soon as the send
                    // completes.
                    controlSocket.close();
                }

                @Override
                public void onMessage(CommandResponseInfo message, ControlSocket controlSocket) {

                }

                @Override
                public void onClosed(String errMsg) {

                }
            });
        }
    };

    /**
     * Hook run with the order status response once an order has started.
     */
    public interface IStartOrderDecorator {
        void afterStartOrder(DdyOrderStatusAlterRespone respone);
    }

    /**
     * Stored by reference from UpdateUserLocalInstalledApkinfo; null until that is first called,
     * and in that case the socket decorator returns without sending.
     */
    private List<String> installedAppInfos;

    private AfterStartOrderMananger() {
    }

    /**
     * The first call creates the instance and later calls return the same object.
     */
    public static AfterStartOrderMananger getInstance() {
        if (afterStartOrderMananger == null) {
            afterStartOrderMananger = new AfterStartOrderMananger();
        }

        return afterStartOrderMananger;
    }

    /**
     * Replaces the list wholesale; the next socket send copies it at connect time.
     */
    public void UpdateUserLocalInstalledApkinfo(List<String> appInfos) {
        installedAppInfos = appInfos;
        LogUtils.iTag("BroadHW", "UpdateUserLocalInstalledApkinfo size=" + appInfos.size());
    }

    /**
     * Works on the "UserLocalInstalleds" preferences store, where each order id maps to a flag
     * that doRestartSetApp sets to true.
     */
    public void ResetUserLocalInstalled(long orderid) {
        LogUtils.iTag("BroadHW", "ResetUserLocalInstalled " + orderid);
        // Order id 0 stands for all orders: the whole store is cleared, including the saved
        // "ResponeAppsShortcut" string. Any other id just sets that order's flag back to false.
        if (orderid == 0) {
            SPUtils.getInstance("UserLocalInstalleds").clear(true);
        } else {
            SPUtils.getInstance("UserLocalInstalleds").put(orderid + "", false);
        }

    }

    /**
     * Compares the incoming shortcut package names with the comma-joined list saved under
     * "ResponeAppsShortcut". When they differ, it clears every per-order flag and saves the new
     * list. bDiff stays true only when they match.
     */
    public void TryResetUserLocalInstalled(List<ResponeAppsShortcut> responeAppsShortcuts) {
        String aaa = SPUtils.getInstance("UserLocalInstalleds").getString("ResponeAppsShortcut");
        String bbb = "";
        boolean bDiff = true;
        // Builds bbb as "pkg," for each shortcut in order. For [a, b] that gives "a,b,", four
        // characters.
        for (ResponeAppsShortcut responeAppsShortcut : responeAppsShortcuts) {
            bbb += responeAppsShortcut.getPackageName();
            bbb += ",";
            // A containment check on the whole saved string. With "a,b," saved, shortcuts [a, c]
            // fail on c, so bDiff turns false.
            if (!aaa.contains(responeAppsShortcut.getPackageName())) {
                bDiff = false;
            }
        }

        // Catches a saved list that has more or fewer characters, for example "a,b,c," saved
        // against [a, b] (six against four), which the containment check alone would pass.
        if (aaa.length() != bbb.length()) {
            bDiff = false;
        }

        // On a mismatch, clearing happens before the new list is saved, so the reset cannot wipe
        // out the string just written.
        if (!bDiff) {
            ResetUserLocalInstalled(0);
            SPUtils.getInstance("UserLocalInstalleds").put("ResponeAppsShortcut", bbb);
        }
    }

    /**
     * 获取应用预设列表
     */
    public void beforeStartOrder(PresetCallBack presetCallBack) {
        // The FX2 path calls presetCallBack.onOver only after its work completes (see
        // Fx2PresetApp).
        if (BuildUtils.isFX2())
            Fx2PresetApp(presetCallBack);
        else {
            // FxPresetApp only starts an asynchronous request, so onOver fires right away, before
            // any preset app is installed or uninstalled.
            FxPresetApp();
            presetCallBack.onOver();
        }
    }

    /**
     * 查询ROOT状态，并按快捷方式参数启动应用
     */
    public void afterStartOrder(DdyOrderStatusAlterRespone respone, ShortCutParam shortCutParam) {
        queryRootState();

        // A shortcut with no package name launches nothing; the activity name is passed as given
        // and may be null.
        if (shortCutParam != null && !TextUtils.isEmpty(shortCutParam.packageName))
            DdyDeviceCommandHelper.getInstance().runApp(
                    OrderManager.getInstance().orderInfos, shortCutParam.packageName, shortCutParam.activityName, null, null);
    }

    /**
     * 通知推荐应用并标记已推送
     */
    private void doRestartSetApp(DdyOrderStatusAlterRespone respone) {
        // Starts the asynchronous socket send; the next two writes happen without waiting for it
        // to connect or finish.
        mDecoratorUserLocalInstalled.afterStartOrder(respone);
        // Marks this order in the "UserLocalInstalleds" store; ResetUserLocalInstalled turns it
        // back to false.
        SPUtils.getInstance("UserLocalInstalleds").put(respone.OrderId + "", true);
        // Records DONE on the device under KEY_RESTART; both outcomes are only logged.
        DdyDeviceCommandHelper.getInstance().setKeyValue(OrderManager.getInstance().orderInfos, KEY_RESTART, DONE, new DdyDeviceCommandContract.Callback<String>() {
            @Override
            public void success(String o) {
                Log.i(FORCE_TAG, "setRestartSuccess" + o);
            }

            @Override
            public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                Log.i(FORCE_TAG, "setRestartFailuer");
            }
        });
    }

    /**
     * 应用推荐
     */
    private void requestAndSendAppsFolders() {
        // Fetches the recommended app folders through mIModel, then decides between a full push
        // and a forced-only push based on the marker stored on the device.
        mIModel.appsFolders(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                final BaseResultWrapper<List<ResponseAppsFolders>> data = (BaseResultWrapper<List<ResponseAppsFolders>>) object;
                // Only a non-null result with code 1 is acted on; any other result, and any
                // request error, pushes nothing.
                if (data != null && data.code == 1) {
                    List<ResponseAppsFolders> folders = data.data;
                    List<ResponseAppsFolders> newFolders = new ArrayList<>();

                    // Builds newFolders holding only entries flagged isForce, keeping each
                    // folder's id and name. For folders A[x forced, y] and B[z], newFolders is
                    // [A[x]] and isForce is true.
                    boolean isForce = false;
                    for (int i = 0; i < folders.size(); i++) {
                        List<ResponseAppsFolder> newFolder = new ArrayList<>();
                        for (int j = 0; j < folders.get(i).list.size(); j++) {
                            if (folders.get(i).list.get(j).isForce) {
                                isForce = true;
                                newFolder.add(folders.get(i).list.get(j));
                            }
                        }
                        // Folders with no forced entry are left out, so newFolders never holds an
                        // empty folder.
                        if (newFolder.size() == 0) {
                            continue;
                        }

                        ResponseAppsFolders newAsp = new ResponseAppsFolders();
                        newAsp.folderId = folders.get(i).folderId;
                        newAsp.folderName = folders.get(i).folderName;
                        newAsp.list = newFolder;

                        newFolders.add(newAsp);
                    }

                    Log.i(FORCE_TAG, isForce + "|" + newFolders.size());

                    // Copied into a final local so the anonymous callback below can read it.
                    final boolean finalIsForce = isForce;
                    // Reads KEY from the device. A value other than DONE means no full push has
                    // been recorded yet.
                    DdyDeviceCommandHelper.getInstance().getKeyValue(
                            OrderManager.getInstance().orderInfos, KEY, new DdyDeviceCommandContract.Callback<String>() {

                                @Override
                                public void success(String o) {
                                    Log.i(FORCE_TAG, "value" + o);
                                    // 对比设备是否已经推送
                                    if (!DONE.equals(o)) {
                                        Log.i(FORCE_TAG, "doPush");
                                        doSetApp(folders);
                                    } else {
                                        // 如果设备已推送，就只推送强制应用部分
                                        if (finalIsForce) {
                                            // When the device is already marked DONE and no entry
                                            // is forced, nothing is pushed at all.
                                            doSetForceApp(newFolders);
                                        }
                                    }
                                }

                                @Override
                                public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                                    Log.i(FORCE_TAG, "getFailuer");
                                    // If the marker cannot be read, the full folder list is pushed
                                    // as if it had never been sent.
                                    doSetApp(folders);
                                }
                            });

                }
            }

            @Override
            public void uiDataError(Exception error) {

            }
        });
    }

    /**
     * Pushes only the forced subset as JSON. It never writes the DONE marker, which stays as it
     * was.
     */
    private void doSetForceApp(List<ResponseAppsFolders> newFolders) {
        DdyDeviceCommandHelper.getInstance().appsFolders(OrderManager.getInstance().orderInfos, GsonUtils.toJson(newFolders),
                new DdyDeviceCommandContract.Callback<String>() {

                    @Override
                    public void success(String result) {
                        Log.i(FORCE_TAG, "doSuccess" + result);
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                        Log.i(FORCE_TAG, "doFailuer");
                    }
                });
    }

    /**
     * Pushes the full folder list as JSON and writes DONE under KEY only after the device reports
     * success.
     */
    private void doSetApp(final List<ResponseAppsFolders> folders) {
        DdyDeviceCommandHelper.getInstance().appsFolders(
                OrderManager.getInstance().orderInfos,
                GsonUtils.toJson(folders),
                new DdyDeviceCommandContract.Callback<String>() {

                    @Override
                    public void success(String result) {
                        // Because the marker is written only in this success branch, a failed push
                        // leaves the key unset, and the next call tries the full push again.
                        DdyDeviceCommandHelper.getInstance().setKeyValue(OrderManager.getInstance().orderInfos, KEY, DONE, new DdyDeviceCommandContract.Callback<String>() {
                            @Override
                            public void success(String o) {
                                Log.i(FORCE_TAG, "setSuccess" + o);
                            }

                            @Override
                            public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                                Log.i(FORCE_TAG, "setFailuer");
                            }
                        });
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                        Log.i("SendAppsFolders", "doPushFailuer");
                    }
                });
    }

    /**
     * 查询ROOT状态并将状态信息推送到服务端
     */
    private void queryRootState() {
        // Both the tip record and the server sync happen only when the device answers; a failed
        // query records and syncs nothing.
        DdyDeviceCommandHelper.getInstance().queryRootState(
                OrderManager.getInstance().orderInfos,
                new DdyDeviceCommandContract.Callback<Boolean>() {

                    @Override
                    public void success(Boolean aBoolean) {
                        // A phone found rooted gets the live view's root tip (state 0), once.
                        String tipKey = SharepreferenConstants.ROOT_TIP_ORDERID + OrderManager.getInstance().orderInfos.OrderId;
                        if (aBoolean && !SPUtils.getInstance().contains(tipKey)) {
                            SPUtils.getInstance().put(tipKey, 0);
                        }
                        // Maps the device answer to the server's value: a rooted device (true) is
                        // sent as 0, otherwise as 1, tagged with the current order id.
                        syncRootSatus(OrderManager.getInstance().orderInfos.OrderId, aBoolean ? 0 : 1, syncRootListener);
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                    }
                });

    }

    /**
     * Created on first use by syncRootSatus and reused for later root syncs.
     */
    private ActivityHttpHelper syncRootHelper;

    /**
     * Model used by requestAndSendAppsFolders to request the app folder list.
     */
    private SettingActivityModel mIModel = new SettingActivityModel();

    /**
     * Passed to every root sync; both outcomes are ignored, so a failed sync goes unnoticed.
     */
    private IUIDataListener syncRootListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
        }

        @Override
        public void uiDataError(Exception e) {
        }
    };

    /**
     * Posts the order id and root value to the order-root endpoint. Any exception while building
     * or sending is caught and printed, so the caller never sees it.
     */
    private void syncRootSatus(long OrderId, int RoComCphNonRoot, IUIDataListener iuiDataListener) {
        try {
            // The helper is built once with a plain BaseResultWrapper type token and kept in
            // syncRootHelper.
            if (syncRootHelper == null) {
                TypeToken<BaseResultWrapper> typeToken = new TypeToken<BaseResultWrapper>() {
                };
                syncRootHelper = new ActivityHttpHelper(typeToken);
            }
            SyncRootStautsRequest info = new SyncRootStautsRequest();
            info.OrderId = OrderId;
            info.RoComCphNonRoot = RoComCphNonRoot;

            // The shared helper gets the listener again before each request.
            syncRootHelper.UpdateUIDataListener(iuiDataListener);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // The third argument, 30000, is passed as the request timeout.
            syncRootHelper.sendPostRequest(
                    new HttpConstants().APP_SYNC_ORDERROOT,
                    baseHttpRequest.toMapPrames(info), 30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the channel's preset apps on the device when the device reports them in state "6";
     * it returns at once when the channel list is null or empty.
     */
    private void PresetApp() {
        final List<PresetAppsInfo> appsInfos = PresetManger.getInstance().getChannelPresetApps();
        if (appsInfos == null || appsInfos.isEmpty())
            return;

        final OrderInfoRespone orderInfos = OrderManager.getInstance().orderInfos;
        // Runs on its own thread so the 2-second pauses between apps do not block the caller.
        final Thread responThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (final PresetAppsInfo presetAppInfo : appsInfos) {
                    if (TextUtils.isEmpty(presetAppInfo.AppPackName) || TextUtils.isEmpty(presetAppInfo.AppUrl))
                        continue;
                    DdyDeviceCommandHelper.getInstance().getInstallState(orderInfos, presetAppInfo.AppPackName,
                            new DdyDeviceCommandContract.Callback<String>() {
                                @Override
                                public void success(String s) {
                                    // Only the state string "6" leads to an install; any other
                                    // state, or a failed query, leaves the app alone.
                                    if (TextUtils.equals(s, "6")) {
                                        DdyDeviceCommandHelper.getInstance().installApp(
                                                orderInfos, presetAppInfo.AppUrl, presetAppInfo.AppPackName, "", false, null, null);
                                    }
                                }

                                @Override
                                public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                                    Log.d(TAG, String.format("getInstallState error: %s; msg: %s", ddyDeviceErrorConstants, s));
                                }
                            });
                    // The loop does not wait for the callbacks. It only pauses 2000 ms before the
                    // next query, so three apps take about 6 s to issue.
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                    }
                }
            }
        });

        //开始安装应用
        responThread.start();
    }

    /**
     * Tells the device to hide one fixed market package when PresetManger says the app market
     * should not be shown; when it should be shown, nothing is sent.
     */
    private void channelIcon() {
        boolean isHide = !PresetManger.getInstance().getShowAppMarket();
        if (isHide) {
            ChannelIconInfo channelIconInfo = new ChannelIconInfo();
            channelIconInfo.channelIcons = new ArrayList<>();
            ChannelIconInfo.DataBean data = new ChannelIconInfo.DataBean();
            data.hideMarket = isHide;
            data.pkgName = "com.zalrezo.appmarket";
            channelIconInfo.channelIcons.add(data);
            // A single-entry ChannelIconInfo is sent through DeviceAppModel.broadHW with a null
            // listener.
            new DeviceAppModel().broadHW(OrderManager.getInstance().orderInfos, channelIconInfo, ChannelIconInfo.class, null);
        }
    }


    /**
     * Applies the server's preset plan for the order without waiting on any device callback.
     * orderInfos.OrderId is dereferenced here, so orderInfos must be set.
     */
    private void FxPresetApp() {
        final OrderInfoRespone orderInfos = OrderManager.getInstance().orderInfos;

        getFxPresetApp(orderInfos.OrderId, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                final BaseResultWrapper<FxPresetAppInfo> data = (BaseResultWrapper<FxPresetAppInfo>) object;
                if (data == null || data.code != 1 || data.data == null)
                    return;

                // A valid response is handled on a new thread: uninstalls first, then installs.
                final Thread response = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //卸载应用
                        if (!CollectionUtils.isEmpty(data.data.UnInstallApps)) {
                            ArrayList<String> packageNameList = new ArrayList<>();
                            for (FxPresetAppInfo.UnInstallAppsBean unInstallAppsBean : data.data.UnInstallApps)
                                packageNameList.add(unInstallAppsBean.AppPackageName);
                            // All packages to remove go out in one uninstallApps call with no
                            // callback, and the 1000 ms pause before the install loop is the only
                            // spacing between the two.
                            DdyDeviceCommandHelper.getInstance().uninstallApps(orderInfos, packageNameList, null);

                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                            }
                        }

                        // Returning here only ends this background thread; the uninstall step
                        // above has already been sent.
                        if (CollectionUtils.isEmpty(data.data.InstallApps))
                            return;
                        // Same install rule as PresetApp: skip entries without a package or URL,
                        // install on state "6", and pause 2000 ms between apps without awaiting
                        // callbacks.
                        for (final FxPresetAppInfo.InstallAppsBean presetAppInfo : data.data.InstallApps) {
                            if (TextUtils.isEmpty(presetAppInfo.AppPackageName) || TextUtils.isEmpty(presetAppInfo.AppUrl))
                                continue;
                            DdyDeviceCommandHelper.getInstance().getInstallState(orderInfos, presetAppInfo.AppPackageName,
                                    new DdyDeviceCommandContract.Callback<String>() {
                                        @Override
                                        public void success(String s) {
                                            if (TextUtils.equals(s, "6")) {
                                                DdyDeviceCommandHelper.getInstance().installApp(
                                                        orderInfos, presetAppInfo.AppUrl, presetAppInfo.AppPackageName, "", false, null, null);
                                            }
                                        }

                                        @Override
                                        public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                                            Log.d(TAG, String.format("getInstallState error: %s; msg: %s", ddyDeviceErrorConstants, s));
                                        }
                                    });
                            try {
                                Thread.sleep(2000);
                            } catch (Exception e) {
                            }
                        }

                    }
                });
                response.start();
            }

            @Override
            public void uiDataError(Exception error) {
                Log.d(TAG, "getFxPresetApp error: " + error.toString());
            }
        });
    }

    /**
     * Applies the server's preset plan one app at a time. For each app it waits for the device
     * callbacks, refreshes the desktop if anything changed, and then calls onOver on the main
     * thread.
     */
    private void Fx2PresetApp(final PresetCallBack presetCallBack) {
        final OrderInfoRespone orderInfos = OrderManager.getInstance().orderInfos;
        getFxPresetApp(orderInfos.OrderId, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                final BaseResultWrapper<FxPresetAppInfo> data = (BaseResultWrapper<FxPresetAppInfo>) object;
                // An invalid response ends the step immediately with onOver, so the caller is not
                // left waiting.
                if (data == null || data.code != 1 || data.data == null) {
                    if (presetCallBack != null)
                        presetCallBack.onOver();
                    return;
                }

                // The blocking waits below run on this new thread, never on the thread that
                // delivered the HTTP result.
                final Thread response = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //判断是否需要刷新桌面
                        final boolean[] isRefreshDesk = {false};
                        //需要卸载判断先卸载设备
                        if (!CollectionUtils.isEmpty(data.data.UnInstallApps)) {
                            // Unlike FxPresetApp, each package is checked and uninstalled on its
                            // own, and the next one starts only after this one's callbacks finish.
                            for (final FxPresetAppInfo.UnInstallAppsBean unInstallAppsBean : data.data.UnInstallApps) {
                                //阻塞等待回调结果
                                final ArrayBlockingQueue<Integer> blocking = new ArrayBlockingQueue<>(5);
                                // The entry's package name is used as is here; unlike the install
                                // loop, there is no empty check.
                                DdyDeviceCommandHelper.getInstance().getInstallState(orderInfos, unInstallAppsBean.AppPackageName,
                                        new DdyDeviceCommandContract.Callback<String>() {
                                            @Override
                                            public void success(String s) {
                                                // Only state "7" triggers an uninstall. Any other
                                                // state, or a failed query, releases the wait at
                                                // once.
                                                if (TextUtils.equals(s, "7")) {
                                                    // A one-element array so the anonymous callbacks can
                                                    // set it; any install or uninstall issued makes the
                                                    // desktop refresh run later.
                                                    isRefreshDesk[0] = true;
                                                    ArrayList<String> packageNameList = new ArrayList<>();
                                                    packageNameList.add(unInstallAppsBean.AppPackageName);
                                                    //单个卸载
                                                    DdyDeviceCommandHelper.getInstance().uninstallApps(orderInfos, packageNameList, new DdyDeviceCommandContract.Callback<Integer>() {
                                                        @Override
                                                        public void success(Integer data) {
                                                            unlockBlock(blocking);
                                                        }

                                                        @Override
                                                        public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                                                            unlockBlock(blocking);
                                                        }
                                                    });
                                                } else
                                                    unlockBlock(blocking);
                                            }

                                            @Override
                                            public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                                                Log.d(TAG, String.format("getInstallState error: %s; msg: %s", ddyDeviceErrorConstants, s));
                                                unlockBlock(blocking);
                                            }
                                        });
                                // Waits with no timeout until one of the callbacks above puts a
                                // value.
                                try {
                                    blocking.take();
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Runs after every uninstall has been waited on. Entries missing a package
                        // or URL are skipped without waiting.
                        if (!CollectionUtils.isEmpty(data.data.InstallApps)) {
                            for (final FxPresetAppInfo.InstallAppsBean presetAppInfo : data.data.InstallApps) {
                                //需要安装判断先安装设备
                                if (TextUtils.isEmpty(presetAppInfo.AppPackageName) || TextUtils.isEmpty(presetAppInfo.AppUrl))
                                    continue;
                                // As with uninstalls, one queue per app keeps the installs
                                // strictly one after another.
                                final ArrayBlockingQueue<Integer> blockingQueue = new ArrayBlockingQueue<>(5);
                                DdyDeviceCommandHelper.getInstance().getInstallState(orderInfos, presetAppInfo.AppPackageName,
                                        new DdyDeviceCommandContract.Callback<String>() {
                                            @Override
                                            public void success(String s) {
                                                // State "6" starts an install and marks the desktop
                                                // for refresh. Whether the install succeeds or
                                                // fails, the wait is released only from installApp's
                                                // own callback.
                                                if (TextUtils.equals(s, "6")) {
                                                    isRefreshDesk[0] = true;
                                                    DdyDeviceCommandHelper.getInstance().installApp(
                                                            orderInfos, presetAppInfo.AppUrl, presetAppInfo.AppPackageName,
                                                            "", false, null, new DdyDeviceCommandContract.Callback<Integer>() {
                                                                @Override
                                                                public void success(Integer data) {
                                                                    unlockBlock(blockingQueue);
                                                                }

                                                                @Override
                                                                public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                                                                    unlockBlock(blockingQueue);
                                                                }
                                                            });
                                                } else
                                                    unlockBlock(blockingQueue);
                                            }

                                            @Override
                                            public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                                                Log.d(TAG, String.format("getInstallState error: %s; msg: %s", ddyDeviceErrorConstants, s));
                                                unlockBlock(blockingQueue);
                                            }
                                        });
                                // Blocks this thread until the current app's state check, and its
                                // install if one was issued, have called back.
                                try {
                                    blockingQueue.take();
                                } catch (Exception e) {
                                }
                            }
                        }
                        //判断是否需要刷新桌面
                        if (isRefreshDesk[0] && data.data.DesktopRefreshObsInfo != null) {
                            // The refresh needs both a change on the device and refresh info in
                            // the response. RefreshMode 2 refreshes by command and 1 refreshes by
                            // file; any other mode does no refresh, but onOver still follows.
                            if (data.data.DesktopRefreshObsInfo.RefreshMode == 2)
                                freshDeskByCommand(orderInfos, data.data.DesktopRefreshObsInfo);
                            else if (data.data.DesktopRefreshObsInfo.RefreshMode == 1)
                                freshDeskByFile(orderInfos, data.data.DesktopRefreshObsInfo);
                        }

                        // onOver is posted to the main looper, so callers receive it on the main
                        // thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (presetCallBack != null)
                                    presetCallBack.onOver();
                            }
                        });
                    }
                });
                response.start();
            }

            // A request error also ends the step with onOver, after logging.
            @Override
            public void uiDataError(Exception error) {
                Log.d(TAG, "getFxPresetApp error: " + error.toString());
                if (presetCallBack != null)
                    presetCallBack.onOver();
            }
        });
    }

    /**
     * 通过命令刷新界面
     */
    private void freshDeskByCommand(final OrderInfoRespone orderInfos, FxPresetAppInfo.DesktopRefreshObsInfoBean refreshObsInfoBean) {
        // Called from the preset thread. An empty RefreshCommand returns without sending anything
        // or blocking.
        if (TextUtils.isEmpty(refreshObsInfoBean.RefreshCommand))
            return;

        // The calling thread blocks on this queue until the broadcast reports either success or
        // failure.
        final ArrayBlockingQueue<Integer> freshblock = new ArrayBlockingQueue<>(5);
        // Sends the refresh command through amBroadcast, with a fixed action string and
        // "sortTable" as the other argument.
        DdyDeviceCommandHelper.getInstance().amBroadcast(orderInfos, "com.zalrezo.huawei.launcher3.arrangeDesktop",
                "sortTable", refreshObsInfoBean.RefreshCommand, new DdyDeviceCommandContract.Callback<String>() {
                    @Override
                    public void success(String s) {
                        unlockBlock(freshblock);
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                        unlockBlock(freshblock);
                    }
                });
        try {
            freshblock.take();
        } catch (Exception e) {
        }
    }

    /**
     * 通过文件刷新界面
     */
    private void freshDeskByFile(final OrderInfoRespone orderInfos, FxPresetAppInfo.DesktopRefreshObsInfoBean refreshObsInfoBean) {
        // An empty ObsKey means there is no file to push, so the method returns without blocking.
        if (TextUtils.isEmpty(refreshObsInfoBean.ObsKey))
            return;

        // Launcher package that is stopped, cleared and restarted after the file push.
        final String deskPackage = "com.zalrezo.huawei.launcher3";

        // Released once, by whichever step of the push-stop-clear-run chain ends it.
        final ArrayBlockingQueue<Integer> freshblock = new ArrayBlockingQueue<>(5);
        // Builds ObsCert from the endpoint, bucket name and AK/SK fields of the response.
        ObsCert obsCert = new ObsCert(refreshObsInfoBean.EndPoint, refreshObsInfoBean.BucketName, refreshObsInfoBean.AK, refreshObsInfoBean.SK);
        // Pushes the object named by ObsKey to RemoteFilePath on the device. Only after that
        // succeeds is the launcher restarted, so a failed push leaves the launcher untouched.
        DdyDeviceCommandHelper.getInstance().pushFileCommand(orderInfos,
                refreshObsInfoBean.ObsKey, refreshObsInfoBean.RemoteFilePath, obsCert, new DdyDeviceCommandContract.Callback<Integer>() {
                    @Override
                    public void success(Integer data) {

                        // The same one-package list is used for both stopApps and clearApps.
                        final ArrayList<String> packageNameList = new ArrayList<>();
                        packageNameList.add(deskPackage);
                        //停止应用
                        DdyDeviceCommandHelper.getInstance().stopApps(orderInfos, packageNameList, new DdyDeviceCommandContract.Callback<Integer>() {
                            @Override
                            public void success(Integer data) {

                                //清理应用
                                DdyDeviceCommandHelper.getInstance().clearApps(orderInfos, packageNameList, new DdyDeviceCommandContract.Callback<Integer>() {
                                    @Override
                                    public void success(Integer data) {

                                        //启动应用
                                        DdyDeviceCommandHelper.getInstance().runApp(orderInfos, deskPackage, null, null, null);

                                        // runApp gets no callback, so a fixed 3000 ms pause after
                                        // starting the launcher stands in for its completion
                                        // before the wait is released.
                                        try {
                                            Thread.sleep(3000);
                                        } catch (Exception e) {
                                        }
                                        // Releases the preset thread only after the launcher has
                                        // been restarted and the pause has passed; every failure
                                        // callback in the chain releases it straight away.
                                        unlockBlock(freshblock);
                                    }

                                    @Override
                                    public void failuer(DdyDeviceErrorConstants errcode, String s) {
                                        unlockBlock(freshblock);
                                    }
                                });
                            }

                            @Override
                            public void failuer(DdyDeviceErrorConstants errcode, String s) {
                                unlockBlock(freshblock);
                            }
                        });
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants errcode, String s) {
                        // Released before logging, so the waiting thread is freed even if the log
                        // call fails.
                        unlockBlock(freshblock);
                        Log.d(TAG, String.format("pushFileCommand error: %s; msg: %s", errcode, s));
                    }
                });
        // Waits with no timeout for the chain above to finish or fail.
        try {
            freshblock.take();
        } catch (Exception e) {
        }
    }

    /**
     * Wakes the one thread waiting on take(); the value 0 is never read. The queues hold 5 items
     * and get one put per wait, so put does not block here.
     */
    private void unlockBlock(ArrayBlockingQueue<Integer> blockingQueue) {
        try {
            // An interrupted put is swallowed, which would leave the waiting take() blocked.
            blockingQueue.put(0);
        } catch (Exception e) {
        }
    }

    /**
     * Implemented by callers of beforeStartOrder to learn that the preset step has ended.
     */
    public interface PresetCallBack {
        void onOver();
    }

    /**
     * Created on first use and shared by both preset paths.
     */
    private ActivityHttpHelper fxPresetHelper;

    /**
     * Posts the order id to the preset-app endpoint. The result arrives through the listener as a
     * BaseResultWrapper of FxPresetAppInfo, and exceptions are caught and printed.
     */
    private void getFxPresetApp(long OrderId, final IUIDataListener iuiDataListener) {
        try {
            // The type token sets the wrapper type the listener receives, which the callers above
            // cast to.
            if (fxPresetHelper == null) {
                TypeToken<BaseResultWrapper<FxPresetAppInfo>> typeToken = new TypeToken<BaseResultWrapper<FxPresetAppInfo>>() {
                };
                fxPresetHelper = new ActivityHttpHelper(typeToken);
            }
            FxPresetAppRequest info = new FxPresetAppRequest();
            info.OrderId = OrderId;

            // The shared helper is given the caller's listener before each request.
            fxPresetHelper.UpdateUIDataListener(iuiDataListener);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // The third argument, 30000, is passed as the request timeout.
            fxPresetHelper.sendPostRequest(
                    HttpConstants.APP_PRESET_APP,
                    baseHttpRequest.toMapPrames(info), 30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
