/*
 * Runs one live remote-device session: start() registers a push receiver and EventBus, binds an
 * HwyManager to the view's media layout, and registers the named handlers the SDK calls back into.
 * Playback, clipboard syncing and a voice control socket start only after
 * AfterStartOrderMananger's preset callback fires. SDK results come back through the
 * IHwyManagerListener methods, which drive the loading views, screen-record start/pause and
 * closing the view with numeric codes. All loading UI changes go through mHandler messages on the
 * main looper: 272 shows loading, 273 removes it and adds controls, and 6 raises the inactivity
 * dialog. mwySdkBean is the shared per-order state almost every method reads; an order switch
 * replaces it. destory() undoes the registrations.
 */
package com.gallelia.ddy.yun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zalrezo.ddy.base.util.EncodeUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.ClipboardUtils;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.base.utils.Log2FileUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.bean.OrderReceiptRequestInfo;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;
import com.zalrezo.ddy.media.media.ActionCode;
import com.zalrezo.ddy.media.media.HwyManager;
import com.zalrezo.ddy.media.media.listener.IHwyManager;
import com.zalrezo.ddy.media.media.listener.IHwyManagerListener;
import com.zalrezo.ddy.media.media.listener.IHwySdkFuncProcess;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddy.media.oksocket.SocketHelper;
import com.zalrezo.ddy.media.record.AudioRecordModel;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.device.camera.DdyDeviceCameraHelper;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelperEx;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.zalrezo.ddysdk.order.base.bean.NoticeSyncInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.JpushOrderInfo;
import com.gallelia.ddy.manager.AfterStartOrderMananger;
import com.gallelia.ddy.manager.DeviceLockManager;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.manager.StatisticsManager;
import com.gallelia.ddy.manager.live.HuaweiCommandManager;
import com.gallelia.ddy.tools.constans.BroadConstants;
import com.gallelia.ddy.tools.utils.BuildUtils;
import com.gallelia.ddy.tools.utils.LiveControlScreenRecordHelper;
import com.gallelia.ddy.tools.utils.OnClipChangedListener;
import com.gallelia.ddy.tools.utils.ShortcutUtils;
import com.gallelia.ddy.ui.camera.activity.CameraImageSelectionActivity;
import com.gallelia.ddy.ui.dialog.inf.IMonthCardExpireCallback;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.dialog.view.MonthCardExpireDialog;
import com.gallelia.ddy.ui.dialog.view.RootStateTipsDialog;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;
import com.gallelia.ddy.ui.my.inf.IDeviceLockEnableLockLoad;
import com.gallelia.ddy.ui.welcome.bean.InstallShortCutInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.contract.QualityDefinition;
import com.gallelia.ddy.ui.ysj.contract.XBYLiveActivityConstract;
import com.gallelia.ddy.ui.ysj.event.LiveEvent;
import com.gallelia.ddy.ui.ysj.model.live.XBYLiveActivityModel;
import com.gallelia.ddy.ui.ysj.presenter.live.huawei.HWLiveUIHelper;
import com.gallelia.ddy.ui.ysj.view.live.LiveSpeedView;
import com.gallelia.ddy.ui.ysj.view.live.LiveTouchCheckView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveControlView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveListView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveOperaView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveProfessionView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class serves both as the view's presenter and as the HwyManager listener, because start()
 * passes `this` into iHwyManager.init, so SDK callbacks such as actionCodeCallback and upPing
 * arrive on this object.
 */
public class HuaWeiLiveActivityPresenter implements HuaWeiLiveActivityConstract.IPresenter,IHwyManagerListener {
    private String TAG = "HwyPresenter";
    private Context context;
    private IHwyManager iHwyManager;
    private XBYLiveActivityConstract.IModel iModel;
    private HuaWeiLiveActivityConstract.IView iView;
    private AudioRecordModel audioRecordModel;
    /**
     * One listener instance is kept for the whole session: its control URL is re-pointed at each
     * order's DeviceHost, and upClipboard flips its receive flag before writing device text to the
     * local clipboard.
     */
    private OnClipChangedListener onClipChangedListener = new OnClipChangedListener();
    private RelativeLayout rootlayout;
    /**
     * Socket to the current DeviceHost that carries voiceEvent commands in and recorded audio out;
     * it is created in initRecordSocket, and closed in destory and before a new one is built on an
     * order switch.
     */
    private ControlSocket mDdyDeviceExCommandHelper;
    /**
     * Starts at High, is overwritten by ChangeVideoQuality events, and is only returned by
     * getQualityDefinition when no rate has been persisted.
     */
    private QualityDefinition qualityDefinition = QualityDefinition.High;
    /**
     * Holds the order chosen in the last handleChangeOrder; it stays null until the first switch,
     * so getOrderInfo returns null before then.
     */
    private OrderInfoRespone eventInfo;
    /**
     * Read from the launching intent in start() and replaced with a freshly built bean in
     * startOrder; most methods dereference it directly, so start() has to run before they do.
     */
    private MWYSdkBean mwySdkBean;
    private String logCloseMsg;
    private boolean inLiveChange;
    private boolean isManualExit;
    int tempTimes = 0;

    /**
     * The root layout is captured from the view here and can be replaced through setRootView;
     * iModel, iHwyManager and mwySdkBean are only assigned in start(), so that call must come
     * first.
     */
    public HuaWeiLiveActivityPresenter(Context context, HuaWeiLiveActivityConstract.IView iView) {
        this.context = context;
        this.iView = iView;
        this.rootlayout = iView.getRootView();
    }

    @Override
    public void setRootView(RelativeLayout rootView) {
        this.rootlayout = rootView;
    }

    @Override
    public void start() {
        // The push receiver is registered before anything else, so an end-of-order push that
        // arrives while the session is still loading can already close the view.
        register();
        iModel = new XBYLiveActivityModel();
        // The session bean comes from the intent extra keyed by the MWYSdkBean class name;
        // everything below reads its OrderId, DeviceHost and PullStreamUrl.
        mwySdkBean = iView.getCurrentIntent().getParcelableExtra(MWYSdkBean.class.getName());
        EventBus.getDefault().register(this);
        iHwyManager = new HwyManager(iView.getRootView().getContext());
        final XBYUserInfo xbyUserInfo = HuaweiCommandManager.getInstance().getNewInfo(mwySdkBean);
        // The presenter itself is passed in as the listener, and the view's media layout is where
        // the manager places playback.
        iHwyManager.init(xbyUserInfo, "", this, iView.getMediaPlayerLayout(), 1);
        // Handlers are registered before beforeStartOrder is called, so they already exist when
        // onOver starts playback.
        addProcess();
        // After 100 ms, message 272 shows the loading view and removes any control views;
        // actionCodeCallback later posts 273 on code 8001 to take it down.
        mHandler.sendEmptyMessageDelayed(272, 100);
        // Playback, clipboard sync and the voice socket wait for the preset callback; startOrder
        // repeats this same sequence with changeMedia when the order is switched.
        AfterStartOrderMananger.getInstance().beforeStartOrder(new AfterStartOrderMananger.PresetCallBack() {
            @Override
            public void onOver() {
                LiveControlScreenRecordHelper.init(xbyUserInfo.UCID, xbyUserInfo.isNewUser, mwySdkBean.OrderId);
                iHwyManager.playMedia(mwySdkBean.OrderId, mwySdkBean);
                // The pull stream URL is stored per order, e.g. order 123 is saved under the key
                // "encode_ip_123".
                SharepreferenceUtils.setSharedPreferencesToString("encode_ip_" + mwySdkBean.OrderId, mwySdkBean.PullStreamUrl);
                onClipChangedListener.setControlUrl(mwySdkBean.DeviceHost);
                onClipChangedListener.sendCopyText();
                // The listener is removed, reset to not-receiving and added again, so it starts
                // the session in the non-receiving state with the new control URL already set.
                ClipboardUtils.removeClipChangedListener(onClipChangedListener);
                onClipChangedListener.setReceive(false);
                ClipboardUtils.addClipChangedListener(onClipChangedListener);
                // The socket is built last because it needs DeviceHost from the bean that the
                // lines above have just used.
                initRecordSocket();
            }
        });
        checkPerformance();
    }

    /**
     * Maps each command name the SDK may request to a handler that gets the raw data string. Some
     * handlers only forward it on EventBus; others parse JSON or open activities. Handlers that
     * cast context assume the presenter was created with a HuaWeiLiveActivity; only toUploadFile
     * checks this with instanceof first.
     */
    private void addProcess() {
        iHwyManager.addProcessRequest("shake", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                EventBus.getDefault().post(new MyEvent.ProcessEvent("shake", data));
            }
        });
        iHwyManager.addProcessRequest("scan", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                EventBus.getDefault().post(new MyEvent.ProcessEvent("scan", data));

            }
        });
        iHwyManager.addProcessRequest("nroot", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                // The data string is dropped here; only the command name is posted.
                EventBus.getDefault().post(new MyEvent.ProcessEvent("nroot"));
            }
        });
        iHwyManager.addProcessRequest("getQRCode", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                CLog.e("HuaWeiLive", "handle getQRCode");
                // The bean is taken from the activity rather than from the field, and the camera
                // event is posted with an empty payload, unlike openCamera, which passes the SDK
                // data through.
                HuaWeiLiveActivity activity = (HuaWeiLiveActivity) context;
                MWYSdkBean mwySdkBean = activity.getSdkBean();
                EventBus.getDefault().post(new LiveEvent.LiveCameraEvent(mwySdkBean, ""));
            }
        });
        iHwyManager.addProcessRequest("openCodeImg", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                CLog.e("HuaWeiLive", "handle openCodeImg");
                try {
                    // data is expected to be JSON with width and height; optInt yields 0 for a
                    // missing key, and malformed JSON is only printed, so no screen opens.
                    JSONObject jsonObject = new JSONObject(data);
                    int width = jsonObject.optInt("width");
                    int height = jsonObject.optInt("height");
                    HuaWeiLiveActivity activity = (HuaWeiLiveActivity) context;
                    MWYSdkBean mwySdkBean = activity.getSdkBean();
                    // The last argument is true here and false in the photograph handler; these
                    // two handlers differ only in that flag.
                    CameraImageSelectionActivity.startActivity(context, mwySdkBean, width, height, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        iHwyManager.addProcessRequest("openCamera", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                CLog.e("HuaWeiLive", "handle openCamera");
                HuaWeiLiveActivity activity = (HuaWeiLiveActivity) context;
                MWYSdkBean mwySdkBean = activity.getSdkBean();
                EventBus.getDefault().post(new LiveEvent.LiveCameraEvent(mwySdkBean, data));
                // Setting isCamera makes upPing forward each ping value to the camera helper until
                // closeCamera clears it.
                isCamera = true;
            }
        });
        iHwyManager.addProcessRequest("closeCamera", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                CLog.e("HuaWeiLive", "handle closeCamera");
                DdyDeviceCameraHelper.getInstance().stop();
                isCamera = false;
            }
        });

        iHwyManager.addProcessRequest("photograph", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                CLog.e("HuaWeiLive", "handle openOutfile");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int width = jsonObject.optInt("width");
                    int height = jsonObject.optInt("height");
                    HuaWeiLiveActivity activity = (HuaWeiLiveActivity) context;
                    MWYSdkBean mwySdkBean = activity.getSdkBean();
                    CameraImageSelectionActivity.startActivity(context, mwySdkBean, width, height, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        iHwyManager.addProcessRequest("toDDYBuy", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                CLog.e("HuaWeiLive", "handle toDDYBuy, [data]= " + data);
                // Buying an extension is only handled on FX2 builds; other builds just show a
                // toast.
                if (BuildUtils.isFX2()) {
                    // A null parse result is ignored silently. When not logged in the user is sent
                    // to login, and when logged in with an empty BuyExServiceUrl nothing happens.
                    ExtendInfo extendInfo = (ExtendInfo) JsonUtil.parsData(data, ExtendInfo.class);
                    if (extendInfo != null) {
                        if (LoginManager.getInstance().isLogin()) {
                            if (!TextUtils.isEmpty(extendInfo.BuyExServiceUrl)) {
                                String url = PresetManger.getInstance()
                                        .getExtendUrl(extendInfo.OrderId, extendInfo.BuyExServiceUrl);
                                // The payment screen gets the presenter's own bean, not the one
                                // held by the activity.
                                WXPayEntryActivity
                                        .toWXPayEntryActivity(context, url, "", 0, mwySdkBean);
                            }
                        } else {
                            LoginActivity.toLoginActivity(context);
                        }
                    }
                } else {
                    ToastUtils.showLong(R.string.buy_extend);
                }
            }
        });

        iHwyManager.addProcessRequest("toUploadFile", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                if (context instanceof HuaWeiLiveActivity) {
                    HuaWeiLiveActivity activity = (HuaWeiLiveActivity) context;
                    MWYSdkBean mwySdkBean = activity.getSdkBean();
                    // The live activity is finished first, and the upload event then carries the
                    // bean that activity held.
                    activity.finish();
                    EventBus.getDefault().post(new ManageEvent.StartUploadApkActivity(mwySdkBean, 1));
                }
            }
        });

        iHwyManager.addProcessRequest("getPhoneInfo", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                // Sends the order info currently held by OrderManager; after a switch, startOrder
                // has already updated it to the new order.
                DdyDeviceCommandHelper.getInstance().sendPhoneInfo(OrderManager.getInstance().orderInfos,
                        null);
            }
        });

        iHwyManager.addProcessRequest("installShortcut", new IHwySdkFuncProcess() {
            @Override
            public void request(String data) {
                // If data cannot be parsed into InstallShortCutInfo, the handler returns without
                // feedback.
                InstallShortCutInfo installShortCutInfo = (InstallShortCutInfo) JsonUtil
                        .parsData(data, InstallShortCutInfo.class);
                if (installShortCutInfo == null) {
                    return;
                }
                String shortcutLabel = installShortCutInfo.shortcutName;
                if (TextUtils.isEmpty(shortcutLabel)) {
                    OrderInfoRespone info = OrderManager.getInstance().orderInfos;
                    // When the shortcut has no name, a label is built from the order and then
                    // every "null" text is stripped: remark "Phone", null prefix, OrderId 42, null
                    // suffix gives "Phone(null42null)", which becomes "Phone(42)", and appending
                    // appName "Game" gives "Phone(42)Game".
                    shortcutLabel = String.format("%s(%s%d%s)", info.OrderRemark, info.OrderIdPrefix,
                            installShortCutInfo.shortCutParam.OrderId, info.OrderIdSuffix).replace("null", "")
                            + installShortCutInfo.appName;
                }
                try {
                    // The icon is Base64 text; if decoding or building the shortcut throws, the
                    // catch below logs the data and resets the install flag.
                    byte[] bytes = Base64.decode(installShortCutInfo.icon, Base64.NO_WRAP);
                    // The view's install flag is set before the attempt and cleared on a false
                    // result or an exception, so it stays true only when addShortCutCompact
                    // succeeds.
                    iView.setIsInstallShortcut(true);
                    if (!ShortcutUtils.addShortCutCompact(context, shortcutLabel,
                            ShortcutUtils.getShortcutIcon(bytes),
                            JsonUtil.class2Data(installShortCutInfo.shortCutParam))) {
                        iView.setIsInstallShortcut(false);
                        ToastUtils.showLong(R.string.install_shortcut_error);
                    }
                } catch (Exception e) {
                    CLog.e("HuaWeiLive", "handle installShortcut, [error]= " + e.getMessage()
                            + ";[data]= " + data);
                    iView.setIsInstallShortcut(false);
                }
            }
        });
    }

    //初始化录音socket
    private void initRecordSocket() {
        // Listens on DeviceHost for voiceEvent commands, where data "start" posts RecordEvent(1)
        // and "close" posts RecordEvent(2); other commands and other data values are ignored.
        // Failures and closes are only logged, with no reconnect.
        mDdyDeviceExCommandHelper = new ControlSocket(mwySdkBean.DeviceHost, ""
                , new IControlSocketListener.OnCommandResponseInfoMessageListener() {
            @Override
            public void onMessage(CommandResponseInfo responseInfo, ControlSocket socket) {
                Log.d("RecordSocket", "onMessage()");
                String command = responseInfo.command;
                if (TextUtils.equals("voiceEvent", command)) {
                    String responseData = responseInfo.data;
                    Log.i(TAG, "" + responseData);
                    if (TextUtils.equals("start", responseData)) {
                        EventBus.getDefault().post(new LiveEvent.RecordEvent(1));
                    } else if (TextUtils.equals("close", responseData)) {
                        EventBus.getDefault().post(new LiveEvent.RecordEvent(2));
                    }
                }
            }

            @Override
            public void onConnected(ControlSocket socket) {
                Log.d("RecordSocket", "onConnected()");
                // The recorder is only set up once the socket connects, so audio has somewhere to
                // go before recording can begin.
                initRecordParams();
            }

            @Override
            public void onSended(ControlSocket socket) {
                Log.d("RecordSocket", "onSended()");
            }

            @Override
            public void onFailure(ControlSocket socket, String err) {
                Log.d("RecordSocket", "onFailure()" + err);
            }

            @Override
            public void onClosed(String reason) {
                Log.d("RecordSocket", "onClosed()" + reason);
            }
        });
    }

    //初始化录音参数
    private void initRecordParams() {
        // The null check makes setup happen once per presenter: when an order switch rebuilds the
        // socket, the same recorder is reused.
        if (audioRecordModel == null) {
            audioRecordModel = new AudioRecordModel();
            int samplingRate = 8000;
            int channel = 1;
            int bitsPerSample = 16;
            int framSize = 320;
            // The parameters are passed as rate, bits, channel and frame size, which is not the
            // order the locals above are declared in.
            audioRecordModel.setAudioParameters(samplingRate, bitsPerSample, channel, framSize);
            audioRecordModel.initRecord();
            audioRecordModel.setRecordDataCallBack(new AudioRecordModel.RecordDataCallBack() {
                @Override
                public void onRecordData(byte[] bytes) {
                    // Each recorded chunk is Base64-encoded into a "voiceData" command. The field
                    // is read at send time, so after a switch chunks go to the newest socket.
                    String commandJson = SocketHelper.getCommandRequestMsgJson(
                            "voiceData", EncodeUtils.base64Encode2String(bytes), 5, "");
                    mDdyDeviceExCommandHelper.sendMsg(commandJson);
                }
            });
        }
    }

    //开始录音
    public void startRecord() {
        // Before the socket has connected, audioRecordModel is null, so start and stop requests do
        // nothing.
        if (audioRecordModel != null) {
            audioRecordModel.start();
        }
    }

    //结束录音
    public void stopRecord() {
        if (audioRecordModel != null) {
            audioRecordModel.stop();
        }
    }

    //录音状态
    public void onEventMainThread(final LiveEvent.RecordEvent recordEvent) {
        // Events 1 and 2 need RECORD_AUDIO. If checkSelfPermission returns anything other than 0
        // (granted), the activity is finished and event 3 is posted with the bean. Event 3 skips
        // the check and matches neither branch below, so this handler does nothing with it.
        int event = recordEvent.event;
        if (event != 3) {
            int permission = ActivityCompat.checkSelfPermission(iView.getCurrentActivity(),
                    "android.permission.RECORD_AUDIO");
            if (permission != 0) {
                // When context is not the live activity, a missing permission just returns without
                // starting or stopping anything.
                if (context instanceof HuaWeiLiveActivity) {
                    HuaWeiLiveActivity activity = (HuaWeiLiveActivity) context;
                    MWYSdkBean mwySdkBean = activity.getSdkBean();
                    activity.finish();
                    EventBus.getDefault().post(new LiveEvent.RecordEvent(3, mwySdkBean));
                }
                return;
            }
        }
        if (event == 1) {
            startRecord();
        } else if (event == 2) {
            stopRecord();
        }
    }

    /**
     * Tears down in this order: receiver, clipboard listener, pending handler messages, EventBus,
     * recorder, socket, then the activity itself, and finally the HwyManager service.
     * removeCallbacksAndMessages(null) clears every pending message, including the 5-minute check.
     */
    @Override
    public void destory() {
        unregister();
        Log.i("HuaWeiYun", "destory()");
        ClipboardUtils.removeClipChangedListener(onClipChangedListener);
        if (mHandler != null) {
            mHandler.removeMessages(6);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (audioRecordModel != null) {
            audioRecordModel.onDestory();
        }
        if (mDdyDeviceExCommandHelper != null) {
            mDdyDeviceExCommandHelper.close();
        }
        iView.getCurrentActivity().finish();
        iHwyManager.stopService();
    }

    /**
     * Code 8001 starts screen recording, records buried point 104, posts 273 to swap the loading
     * view for controls, and may show the root tip. isErrExitAction decides whether the session
     * ends: 1046 closes with 12 and any other exit code closes with 15. Code 8002 only pauses
     * screen recording.
     */
    @Override
    public void actionCodeCallback(int code, String msg) {
        if (code==8001){
            screenrecordStart();
            StatisticsManager.getInstance().BuriedPoint(104);
            mHandler.sendEmptyMessageDelayed(273, 100);
            showRootStateTip(getSdkBean().OrderId);
        }
        boolean isExit= ActionCode.isErrExitAction(code);
        // A 1022 whose message carries the 【1022.4】 marker is shown as "1022.4" whether or not it
        // is an exit code; other exit codes show their plain number.
        if (1022 == code && msg.contains("【1022.4】")) {
            showToast(String.format(iView.getCurrentContext().getString(R.string.format_device_error), "1022.4"));
        } else if (isExit) {
            showToast(String.format(iView.getCurrentContext().getString(R.string.format_device_error), String.valueOf(code)));
        }
        if (isExit) {
            Log.e(TAG, String.format("actionCodeCallback: code=%d msg=%s", code, msg));
            // Screen recording is paused before the view is closed.
            screenrecordPause();
            if(code==1046){
                iView.close(12);
            }else {
                iView.close(15);
            }
        }else if (8002==code){
            screenrecordPause();
        }
    }

    @Override
    public void autoRotateScreen(int rotate) {
        // The rotation is handed to onRotate, which applies it on the UI thread.
        onRotate(rotate);
    }

    @Override
    public void upFps(String fps) {
        EventBus.getDefault().post(new MyEvent.FPSShow(fps));
    }

    /**
     * Set by the openCamera handler and cleared by closeCamera; while it is true, ping values also
     * go to the camera helper.
     */
    private boolean isCamera;

    @Override
    public void upPing(String pingRtt) {
        MyEvent.PingShow pingShow = new MyEvent.PingShow(pingRtt);
        // The average ping is cut at its first dot before it is parsed, e.g. "35.7" becomes "35"
        // and is passed on as 35.
        String pingString = pingShow.avg.substring(0, pingShow.avg.indexOf("."));
        if (isCamera){
            DdyDeviceCameraHelper.getInstance().upMediaPing(Integer.valueOf(pingString));
        }
        EventBus.getDefault().post(pingShow);
    }

    @Override
    public void upLeftPacketLength(int audioLeft, int videoLeft) {
        EventBus.getDefault().post(new MyEvent.LeftPackets(audioLeft, videoLeft));
    }

    @Override
    public void upConnTimes(long totalMSecond) {
        // Each threshold is recorded at most once per user per day: the "statistics" prefs key is
        // the MMddyy date, "_", the real UCID and a suffix. For example, 400000 ms passes both
        // checks and fires 106 and then 105, if neither key exists yet.
        if (totalMSecond > 1000 * 60 * 5) {
            long realUcid = LoginManager.getInstance().getRealUcid();
            String data = DateFormat.format("MMddyy", System.currentTimeMillis()) + "_" + realUcid;
            if (!SPUtils.getInstance("statistics").contains(data + "MediaConnBeyond5Min")) {
                SPUtils.getInstance("statistics").put(data + "MediaConnBeyond5Min", true);
                StatisticsManager.getInstance().BuriedPoint(106);
            }
        }
        // 1000 * 60 * 1 is 60000 ms, and this is checked independently of the 5-minute branch
        // above.
        if (totalMSecond > 1000 * 60 * 1) {
            long realUcid = LoginManager.getInstance().getRealUcid();
            String data = DateFormat.format("MMddyy", System.currentTimeMillis()) + "_" + realUcid;
            if (!SPUtils.getInstance("statistics").contains(data + "MediaConnBeyond1Min")) {
                SPUtils.getInstance("statistics").put(data + "MediaConnBeyond1Min", true);
                StatisticsManager.getInstance().BuriedPoint(105);
            }
        }
    }

    @Override
    public void upClipboard(String text) {
        CLog.e("HuaWeiLive", "handle copyClipBoard, [text]= " + text);
        // The listener is put into receive mode before the device text is written to the local
        // clipboard.
        onClipChangedListener.setReceive(true);
        ClipboardUtils.copyText(text);
    }

    @Override
    public void upNoticeSyncInfo(NoticeSyncInfo noticeSyncInfo) {

    }

    @Override
    public void upTraffic(long audioTraffic, long videoTraffic) {
        CLog.i(TAG, "showTraffic:" + audioTraffic + "," + videoTraffic);
    }

    @Override
    public void upFrameTime(long frameTime) {
        CLog.i(TAG, "frameTime:" + frameTime);
    }

    @Override
    public void refreshOrder() {

    }

    @Override
    public void setManualExit(boolean isManualExit) {
        Log.i("HuaWeiPresenter", "setManualExit: ");
        this.isManualExit = isManualExit;
    }

    @Override
    public void logCloseMsg(String msg) {
        Log.i("logCloseMsg", "" + msg);
        logCloseMsg = msg;
    }

    //开始录屏
    private void screenrecordStart() {
        // Uses whichever bean is current, so after a switch, recording is keyed to the new order.
        Log.i("screenrecord", "I'm In " + mwySdkBean.OrderId);
        LiveControlScreenRecordHelper.Start(mwySdkBean.OrderId, mwySdkBean);
    }

    //暂停录屏
    private void screenrecordPause() {
        Log.i("screenrecord", "I'm Out " + mwySdkBean.OrderId);
        LiveControlScreenRecordHelper.Pause(mwySdkBean.OrderId, mwySdkBean);
    }

    //开始sdk失败
    private void startSdkFail() {
        // Reached through handler message 278; it reports start failure code 1004, and the
        // report's callback then closes the view.
        initSDKError(1004 + "", "startSdkFail");
    }

    //开始sdk成功
    private void startSdkSuccess() {
        // Receipt type 1 reports a successful start. OrderId is left unset if there is no bean,
        // and receipUICallback only logs the outcome.
        OrderReceiptRequestInfo requestInfo = new OrderReceiptRequestInfo();
        requestInfo.ReceiptType = 1;
        if (mwySdkBean != null) {
            requestInfo.OrderId = mwySdkBean.OrderId;
        }
        iModel.requestOrderReceiptType(receipUICallback, requestInfo);
    }

    //启动失败详情
    public void initSDKError(String errCode, String msg) {
        OrderReceiptRequestInfo requestInfo = new OrderReceiptRequestInfo();
        requestInfo.ReceiptType = 2;
        requestInfo.OrderId = mwySdkBean.OrderId;
        if (!TextUtils.isEmpty(errCode)) {
            try {
                int code = Integer.parseInt(errCode);
                requestInfo.ErrorCode = code;
            } catch (NumberFormatException e) {
                requestInfo.ErrorCode = 10001;
                e.printStackTrace();
            }
        } else {
            requestInfo.ErrorCode = 10001;
        }
        requestInfo.ErrorMsg = msg;
        iModel.requestOrderReceiptType(initErrorUICallback, requestInfo);
    }

    //启动失败上报后的回调，关闭界面
    private IUIDataListener initErrorUICallback = new IUIDataListener() {

        @Override
        public void uiDataSuccess(Object object) {
            Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - initErrorUICallback - uiDataError:" + mwySdkBean.OrderId, true);
            if (iView != null) {
                Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - initErrorUICallback - 1 - uiDataError:" + mwySdkBean.OrderId, true);
                ToastUtils.showLong("设备连接异常，请稍后再试（err：-20）");
                iView.close(9);
            }
        }

        @Override
        public void uiDataError(Exception error) {
            Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - initErrorUICallback - uiDataError:" + mwySdkBean.OrderId, true);
            if (iView != null) {
                Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - initErrorUICallback - 1 - uiDataError:" + mwySdkBean.OrderId, true);
                iView.close(2);
            }
        }
    };

    /**
     * 启动成功上报后的回调，只记录日志
     */
    private IUIDataListener receipUICallback = new IUIDataListener() {

        @Override
        public void uiDataSuccess(Object object) {
            Log.e("LiveHuaWeiYun", "receipUICallback: " + mwySdkBean.OrderId);
            Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - receipUICallback - uiDataSuccess:" + mwySdkBean.OrderId, true);
            if (NetworkUtils.isConnected()) {
                Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - receipUICallback - 1 - uiDataSuccess:" + mwySdkBean.OrderId, true);
            }
        }

        @Override
        public void uiDataError(Exception error) {
            Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - receipUICallback - uiDataError:" + mwySdkBean.OrderId, true);
        }
    };

    /**
     * Built on the main looper when the presenter is constructed, so messages posted from SDK or
     * socket threads run their UI work on the UI thread. Codes it handles: 272 loading, 273 start
     * success, 278 start failure, 8 no-wifi close with code 3, and 6 the inactivity check; any
     * other code is only logged.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 272:
                    CLog.i("LiveHuaWeiYun", "ResultTypeConstant.MWYSDK_LOADING");
                    CLog.i("LiveHuaWeiYun", "addLoadingView: 1");
                    addLoadingView();
                    CLog.i("LiveHuaWeiYun", "addLoadingView: 2");
                    break;

                case 273:
                    CLog.i("LiveHuaWeiYun", "ResultTypeConstant.MWYSDK_START_SUCCESS");
                    CLog.i("LiveHuaWeiYun", "removeLoadingView: 1");
                    removeLoadingView();
                    CLog.i("LiveHuaWeiYun", "removeLoadingView: 2");
                    break;
                case 278:
                    CLog.i("LiveHuaWeiYun", "ResultTypeConstant.MWYSDK_START_FAIL");
                    CLog.i("LiveHuaWeiYun", "startSdkFail: 1");
                    startSdkFail();
                    CLog.i("LiveHuaWeiYun", "startSdkFail: 2");

                    break;
                case 8:
                    CLog.i("LiveHuaWeiYun", "XBY_ERROR_CLOSE: 1");
                    Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - mHander XBY_ERROR_CLOSE:" + mwySdkBean.OrderId, true);
                    ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.no_wifi_notice));
                    // The toast is shown even when iView is null; only the close needs the view.
                    if (iView != null) {
                        Log2FileUtil.writeXBYLiveLog("XBYLiveActivityPresenter - mHander - 1 XBY_ERROR_CLOSE:" + mwySdkBean.OrderId, true);
                        iView.close(3);
                    }
                    CLog.i("LiveHuaWeiYun", "XBY_ERROR_CLOSE: 2");
                    break;

                case 6:
                    CLog.i("LiveHuaWeiYun", "handleLongTimeCheck: 1");
                    handleLongTimeCheck();
                    CLog.i("LiveHuaWeiYun", "handleLongTimeCheck: 2");
                    break;
                default:
                    CLog.e("LiveHuaWeiYun", "ResultTypeConstant.*  not process : " + msg.what);
                    break;
            }

        }
    };

    /**
     * Reached 5 minutes after the last ScreenClickEvent; confirming the dialog closes the view
     * with code 8.
     */
    private void handleLongTimeCheck() {
        CLog.e("LiveHuaWeiYun MINUTE_15", "receive MINUTE_15");
        if (iView != null)
            iView.showLongTimeDialog(new INetWorkCallBack() {
                @Override
                public void callback() {                                 //长时间未操作退出
                    iView.close(8);
                }
            });

    }

    private void handleScreenOrientation(Message msg) {
        CLog.i("LiveHuaWeiYun", "handleScreenOrientation: 1");
        if (msg != null && msg.getData() != null) {
            String width = msg.getData().getString("HANDLER_KEY_TYPEMSG");
            String height = msg.getData().getString("HANDLER_KEY_MSG");
            int screenWidth = Integer.valueOf(width);
            int screenHeight = Integer.valueOf(height);
            EventBus.getDefault().post(new LiveEvent.ScreenOrientationEvent(screenWidth, screenHeight));
        }
    }

    /**
     * First reports the successful start, then swaps the loading view for the control UI, and
     * finally posts ScreenClickEvent, which arms the 5-minute inactivity timer.
     */
    private void removeLoadingView() {
        startSdkSuccess();
        HWLiveUIHelper.removeLoadingView(rootlayout);
        if (iView != null && rootlayout != null) {
            // 添加操作UI
            HWLiveUIHelper.addProfessionView(iView.getCurrentContext(), rootlayout);
            // 添加展开+ 缩小按钮
            boolean showOrHideProfessionView = SharepreferenceUtils.getSharedPreferencesToBoolean("PROFESSION_VIEW_SHOW_OR_HIDE", false);
            // The stored preference defaults to false, which hides the profession view and adds
            // the control view; true shows it and adds the opera view instead.
            if (!showOrHideProfessionView) {
                HWLiveUIHelper.showProfessionView(false, rootlayout);
                HWLiveUIHelper.addControlView(iView.getCurrentContext(), rootlayout);
            } else {
                HWLiveUIHelper.showProfessionView(true, rootlayout);
                HWLiveUIHelper.addOperaView(iView.getCurrentContext(), rootlayout);
            }

            // The touch-intercept view goes on top of the control views added above.
            HWLiveUIHelper.addInterceptTouchView(iView.getCurrentContext(), rootlayout);
            // 开始未操作计时
            EventBus.getDefault().post(new LiveEvent.ScreenClickEvent());
        }
        CLog.i("LiveHuaWeiYun", "handleScreenOrientation: 2");
    }

    @Override
    public void doKeyEvent(int keyCode) {
        // Key events always go to the current order's id, which changes on a switch.
        iHwyManager.doKeyEvent(mwySdkBean.OrderId, keyCode);
    }

    @Override
    public void upMsgBroadcast(String tag, String broadcast) {
    }

    /**
     * Adds the loading view and removes, by simple class name, every view that removeLoadingView
     * adds, plus the speed view. A quality change or order switch therefore restarts from a bare
     * loading screen.
     */
    private void addLoadingView() {
        if (iView != null && rootlayout != null) {
            // 添加loading view
            HWLiveUIHelper.addLoadingView(iView.getCurrentContext(), rootlayout);
            // 先清除所有非loading View
            HWLiveUIHelper.removeView(rootlayout, HWLiveControlView.class.getSimpleName());
            HWLiveUIHelper.removeView(rootlayout, LiveTouchCheckView.class.getSimpleName());
            HWLiveUIHelper.removeView(rootlayout, HWLiveOperaView.class.getSimpleName());
            HWLiveUIHelper.removeView(rootlayout, HWLiveProfessionView.class.getSimpleName());
            HWLiveUIHelper.removeView(rootlayout, LiveSpeedView.class.getSimpleName());
        }
    }

    /**
     * Returns false when there is no bean yet.
     */
    public boolean isCurrentOrder(long OrderId){
        return mwySdkBean != null && mwySdkBean.OrderId == OrderId;
    }

    /**
     * 点击屏幕后重新开始未操作计时
     *
     * @param event
     */
    public void onEventMainThread(LiveEvent.ScreenClickEvent event) {
        CLog.e("MINUTE_15", "send MINUTE_15");
        // 5分钟未操作后提示
        mHandler.removeMessages(6);
        mHandler.sendEmptyMessageDelayed(6, 5 * 60 * 1000);
    }

    /**
     * The first Back shows the side list.
     */
    public void onEventMainThread(LiveEvent.LiveListViewVisibleEvent event) {
        // Adds the side list in its default UI mode over the current root layout.
        HWLiveUIHelper.addListView(iView.getCurrentContext(), rootlayout, HWLiveListView.UI_DEFAULT);
    }

    public void onEventMainThread(LiveEvent.ChangeVideoQuality event) {
        // The chosen rate is saved under "lasted_video_rate" and set on the bean, then the loading
        // view is shown and the media is restarted with the new rate on the same order.
        qualityDefinition = event.qualityDefinition;
        String rate = qualityDefinition.value;
        SPUtils.getInstance().put("lasted_video_rate", rate);
        mwySdkBean.setPullStreamRate(rate);
        mHandler.sendEmptyMessageDelayed(272, 100);
        iHwyManager.changeMedia(mwySdkBean.OrderId, mwySdkBean);
    }

    @Override
    public QualityDefinition getQualityDefinition() {
        // A persisted rate takes precedence over the in-memory field; the field is used only when
        // nothing has been saved.
        String rateStr = SPUtils.getInstance().getString("lasted_video_rate", "");
        return !TextUtils.isEmpty(rateStr) ? QualityDefinition.parseValue(rateStr) : qualityDefinition;
    }

    @Override
    public OrderInfoRespone getOrderInfo() {
        return eventInfo;
    }

    @Override
    public MWYSdkBean getSdkBean() {
        return mwySdkBean;
    }

    /**
     * 切换订单
     *
     * @param event
     */
    public void onEventMainThread(final LiveEvent.ChangeOrder event) {
        // Choosing the current order only refreshes the list. For another order, the device lock
        // state of the target order is fetched: if it is locked, the pattern dialog must succeed
        // before switching; if not, the switch goes ahead. A failed lookup does nothing, and a
        // failed unlock shows its message if there is one.
        final Context mContext = iView.getCurrentActivity();
        final OrderInfoRespone orderInfo = event.orderInfo;
        //如果切换的订单是当前订单，则不做操作
        if (mwySdkBean != null && mwySdkBean.OrderId == orderInfo.OrderId) {
            EventBus.getDefault().post(new LiveEvent.ListViewEvent());
        } else {
            DeviceLockManager.getInstance(mContext).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
                @Override
                public void success(boolean isLock) {
                    if (isLock) {
                        DeviceLock9Dialog.showDialog(mContext, new IDeviceLock9View() {
                            @Override
                            public void LockSuccess(String msg) {
                                DeviceLock9Dialog.dissmissDialog();
                                handleChangeOrder(event);
                            }

                            @Override
                            public void LockFail(String msg) {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showLong(msg);
                                }
                            }
                        });
                    } else {
                        handleChangeOrder(event);
                    }
                }

                @Override
                public void failed() {
                }
            }, orderInfo.OrderId);
        }
    }

    /**
     * Repeats the same-order check because it is public and also called directly from the unlock
     * path. For a new order it asks the server to start it with the user's UCID and token. On
     * failure the message is always toasted; DOE_NET_WRAPPER_CODE_15 additionally clears the login
     * and posts a logout.
     */
    public void handleChangeOrder(final LiveEvent.ChangeOrder event) {
        inLiveChange=true;
        eventInfo = event.orderInfo;
        Log.e("HuaWeiLivePresenter", "onEventMainThread1: " + eventInfo.OrderId + " " + eventInfo.toString());
        Log.e("HuaWeiLivePresenter", "onEventMainThread2: " + mwySdkBean.OrderId + " " + mwySdkBean.toString());
        if (mwySdkBean != null && mwySdkBean.OrderId == eventInfo.OrderId) {
            EventBus.getDefault().post(new LiveEvent.ListViewEvent());
        } else {
            DdyOrderHelperEx.getInstance().requestOrderStart(eventInfo.OrderId, LoginManager.getInstance()
                            .getUCID(), LoginManager.getInstance().getUserToken(), "",
                    null, new DdyOrderContract.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            DdyOrderStatusAlterRespone data = (DdyOrderStatusAlterRespone) object;
                            startOrder(data);
                        }

                        @Override
                        public void onFail(DdyOrderErrorConstants code, String msg) {
                            if (code == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_15) {
                                LoginManager.getInstance().clearUserInfo();
                                EventBus.getDefault().post(new MyEvent.LogoutEvent(true));
                            }
                            ToastUtils.showShort(msg);
                        }

                        // Copies the device hosts from the start response into eventInfo,
                        // publishes it through OrderManager, refreshes the activity, builds a new
                        // bean and shows the loading view. After the preset callback it switches
                        // the media and rebuilds the voice socket.
                        private void startOrder(final DdyOrderStatusAlterRespone data) {
                            eventInfo.DeviceHost = data.DeviceHost;
                            eventInfo.DeviceTcpHost = data.DeviceTcpHost;
                            OrderManager.getInstance().orderInfos = eventInfo;
                            //切换，刷新界面
                            refreshOrderInfo(eventInfo);
                            refreshOrder();
                            // The new bean takes the persisted rate, or "3000" when none has been
                            // saved, so the chosen quality carries over to the new order.
                            mwySdkBean = new MWYSdkBean(data.PhoneName, data.PullStreamTcpUrl, data.PullStreamParam
                                    , SPUtils.getInstance().getString("lasted_video_rate", "3000")
                                    , data.DeviceTcpHost, data.AdbUrl
                                    , data.OrderId, data.YunDeviceType, data.DeviceSigner, data.isH265,
                                    false, data.ServerType,data.TransportMode,data.OtherParam,false ,data.ProxyUrl, data.IceServers);
                            onClipChangedListener.setControlUrl(mwySdkBean.DeviceHost);
                            onClipChangedListener.sendCopyText();
                            EventBus.getDefault().post(new LiveEvent.ListViewEvent());
                            mHandler.sendEmptyMessageDelayed(272, 100);
                            AfterStartOrderMananger.getInstance().beforeStartOrder(new AfterStartOrderMananger.PresetCallBack() {
                                @Override
                                public void onOver() {
                                    iHwyManager.changeMedia(mwySdkBean.OrderId, mwySdkBean);
                                    SharepreferenceUtils.setSharedPreferencesToString("encode_ip_" + mwySdkBean.OrderId, mwySdkBean.PullStreamUrl);
                                    // Recording is stopped before the old socket is closed. The
                                    // reused recorder's callback reads the socket field, so after
                                    // initRecordSocket its audio goes to the new device.
                                    stopRecord();
                                    if (mDdyDeviceExCommandHelper != null) {
                                        mDdyDeviceExCommandHelper.close();
                                    }
                                    initRecordSocket();
                                    AfterStartOrderMananger.getInstance().afterStartOrder(data, null);
                                }
                            });
                            checkPerformance();
                        }
                    });
        }
    }

    /**
     * Cancels the pending inactivity check, then, only while the activity is alive, puts the new
     * order into its intent and has it reload order info; it assumes the current activity is a
     * HuaWeiLiveActivity.
     */
    private void refreshOrderInfo(OrderInfoRespone orderInfo) {
        mHandler.removeMessages(6);
        if (iView != null && iView.getCurrentActivity() != null && !iView.getCurrentActivity().isFinishing()) {
            iView.getCurrentIntent().putExtra(OrderInfoRespone.class.getName(), (Parcelable) orderInfo);
            ((HuaWeiLiveActivity) iView.getCurrentActivity()).initOrderInfo();
        }
    }

    public void onEventMainThread(LiveEvent.LiveTimeoutCloseEvent event) {
        if (iView != null) {
            // Closes with code 5 when a timeout event arrives and the view still exists.
            iView.close(5);
        }
    }

    private void checkPerformance(){
    }

    /**
     * View.post runs rotateUI on the UI thread, whichever thread the SDK's rotate callback arrives
     * on.
     */
    public void onRotate(final int rotateType) {
        rootlayout.post(new Runnable() {
            @Override
            public void run() {
                HWLiveUIHelper.rotateUI(rotateType, rootlayout);
            }
        });
    }

    /**
     * 注册push广播接受者
     */
    public void register() {
        Log.i("HuaWeiLivePushPresenter", "register: mPushHandlerReceiver");
        // The receiver listens for two actions: order-status pushes and the audio-thread
        // broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadConstants.BROADCAST_ACTION_PUSH_ACTION);
        //录音线程异常
        filter.addAction("broadcast_action_live_audio_thread");
        // Registered on the view's current context; unregister uses the same context, so the two
        // calls must see the same one.
        iView.getCurrentContext().registerReceiver(mPushHandlerReceiver, filter);
    }

    /***
     * 解注册push广播接受者
     */
    public void unregister() {
        // Also dismisses any open lock dialog. unregisterReceiver throws if the receiver is not
        // registered, and that exception is caught and printed.
        DeviceLock9Dialog.dissmissDialog();
        Log.e("HuaWeiLivePushPresenter", "unregister: mPushHandlerReceiver");
        if (mPushHandlerReceiver != null && iView != null) {
            try {
                iView.getCurrentContext().unregisterReceiver(mPushHandlerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver mPushHandlerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e("HuaWeiLivePushPresenter", "onReceive: action= " + intent.getAction());
                if (BroadConstants.BROADCAST_ACTION_PUSH_ACTION.equals(intent.getAction())) {
                    Parcelable value = null;
                    // Reading the parcelable is wrapped because unmarshalling an extra can throw;
                    // on failure value stays null and the push is ignored.
                    try {
                        value = intent.getParcelableExtra("broadcast_action_push_action_msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (value instanceof JpushOrderInfo) {
                        JpushOrderInfo hookInfo = (JpushOrderInfo) value;
                        if (hookInfo.orderStatus != null) {
                            String status = hookInfo.orderStatus.trim();
                            Log.e("HuaWeiLivePushPresenter", "onReceive: status= " + status + " local: " + mwySdkBean.OrderId + " push: " + hookInfo.orderId);
                            // Any of these statuses closes the session with code 10, e.g. " Ended
                            // " is trimmed to "Ended" and the toast shows "1024.Ended". A push
                            // with an empty orderId applies to whatever order is showing;
                            // otherwise it must match the current OrderId.
                            if ((TextUtils.equals("Ended", status)
                                    || TextUtils.equals("4", status)
                                    || TextUtils.equals("Ending", status)
                                    || TextUtils.equals("3", status)
                                    || TextUtils.equals("AbnormalEnd", status)
                                    || TextUtils.equals("Maintaining", status)
                                    || TextUtils.equals("-2", status)
                                    || TextUtils.equals("Deleted", status)
                                    || TextUtils.equals("-1", status))
                                    && iView != null && mwySdkBean != null && (TextUtils.isEmpty(hookInfo.orderId) || TextUtils.equals(hookInfo.orderId, String.valueOf(mwySdkBean.OrderId)))) {
                                ToastUtils.showShort("网络连接中断，请重新登录(1024." + status + ")");
                                iView.close(10);
                            }
                        }
                    }
                } else if ("broadcast_action_live_audio_thread".equals(intent.getAction())) {
                    // The broadcast's message is appended to the toast code, and the view closes
                    // with 11.
                    String msg = intent.getStringExtra("broadcast_action_push_action_msg");
                    Log.e("HuaWeiLivePushPresenter", "onReceive STATE_UNINITIALIZED : msg= " + msg);
                    ToastUtils.showShort("网络连接中断，请重新登录(1025." + msg + ")");
                    if (iView != null)
                        iView.close(11);
                } else if ("broadcast_action_moth_card_expire".equals(intent.getAction())) {
                    MonthCardExpireDialog.showDialog(iView.getCurrentContext(), new IMonthCardExpireCallback() {
                        @Override
                        public void callback() {
                            Log.e("HuaWeiLivePushPresenter", "MonthCardExpireDialog callback:");
                            if (iView != null)
                                iView.close(13);
                        }
                    });
                }
            }
        }
    };

    private void showToast(final String msg) {
        ToastUtils.showLong(msg);
    }

    // 是否需要显示rootTips
    private void showRootStateTip(long orderId) {
        // The per-order key defaults to 2, which shows nothing. States 0 and 1 show different tip
        // texts and then store 2, so each tip appears at most once per order.
        int rootTipState = SPUtils.getInstance().getInt("root_tip_" + orderId, 2);
        if (rootTipState == 0) {
            RootStateTipsDialog.showDialog(context, context.getString(R.string.text_root_tip));
            SPUtils.getInstance().put("root_tip_" + orderId, 2);
        } else if (rootTipState == 1) {
            RootStateTipsDialog.showDialog(context, context.getString(R.string.text_root_pop_report_progress));
            SPUtils.getInstance().put("root_tip_" + orderId, 2);
        }
    }
}
