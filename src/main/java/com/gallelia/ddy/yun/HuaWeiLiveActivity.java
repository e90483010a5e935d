/*
 * Shows a cloud phone's streamed screen full-screen and acts as the view side of the
 * HuaWeiLiveActivityConstract presenter contract. Startup is deferred: onCreate arms a flag, and
 * the first window focus calls invoke. invoke requests phone-state and storage permissions, and
 * only when they are granted does it read the MWYSdkBean extra, build HuaWeiLiveActivityPresenter
 * and start it. close posts message 7 so the presenter is destroyed and the activity finished on
 * the main looper. onPause tears the whole session down and finishes, except while a permission
 * request is running or, on API 26 and above, a shortcut install.
 */
package com.gallelia.ddy.yun;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddysdk.device.camera.DdyDeviceCameraHelper;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;
import com.gallelia.ddy.ui.dialog.view.EnvironmentDialog;
import com.gallelia.ddy.ui.dialog.view.LongTimeDialog;
import com.gallelia.ddy.ui.dialog.view.QuitLiveDialog;
import com.gallelia.ddy.ui.dialog.view.RootStateTipsDialog;
import com.gallelia.ddy.ui.extend.presenter.ExtendViewPresenter;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.event.LiveEvent;
import com.gallelia.ddy.ui.ysj.presenter.live.huawei.HWLiveUIHelper;
import com.root.permission.PermissionCallback;
import com.root.permission.PermissionsUtil;
import com.root.permission.bean.PermissionBean;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 云手机投屏界面，包括横竖屏
 */
public class HuaWeiLiveActivity extends LocalActivity implements HuaWeiLiveActivityConstract.IView {
    /**
     * Null until permissions are granted in invoke, and set back to null when the close message or
     * onPause destroys it, so code here checks for null before using it.
     */
    private HuaWeiLiveActivityConstract.IPresenter iPresenter;
    private HomeListener homeListener;
    private LinearLayout hwyMediaLayout;
    private RelativeLayout rootView;
    /**
     * Debounce flag for Reboot events: it stays false for 1500 ms after a reboot dialog is shown,
     * and events arriving in that time are ignored.
     */
    private boolean isOver = true;
    private MWYSdkBean mwySdkBean;//云手机配置数据类

    /**
     * When true on API 26 and above, the next onPause keeps the session alive. onPause clears the
     * flag in both of its branches, so only one pause is excused.
     */
    private boolean isInstallShortcut = false;
    /**
     * True while the permission dialog is up, because that dialog pauses this activity and onPause
     * must not end the session then.
     */
    private boolean isRequestingPermission = false;
    /**
     * Makes only the first window focus after onCreate call invoke.
     */
    private boolean onCreate = false;
    private ScreenshotObserver mScreenshotObserver;


    /**
     * Control sockets keyed by websocket URL. An entry is removed after its execremotetar reply,
     * failure or close, and onDestroy closes any that remain.
     */
    private Map<String, ControlSocket> socketExecRemoteTars = new HashMap<>();

    /**
     * Runs close requests on the main looper, whatever thread called close. Only what 7 is
     * handled, and arg1 carries the close position that is logged.
     */
    private Handler mHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    int closePos = msg.arg1;
                    if (iPresenter != null) {
                        iPresenter.logCloseMsg("closeP:" + closePos);
                        iPresenter.destory();
                        iPresenter = null;
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跳转界面共有属性
     *
     * @param context
     */
    public static void toHuaWeiLiveActivity(Context context, MWYSdkBean sdkBean) {
        // Refuses to launch, with a toast, when the pull-stream URL or the device host is empty.
        if (TextUtils.isEmpty(sdkBean.PullStreamUrl) || TextUtils.isEmpty(sdkBean.DeviceHost)) {
            ToastUtils.showLong("订单信息错误");
            return;
        }
        Intent intent = new Intent(context, HuaWeiLiveActivity.class);
        // Required by Android when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MWYSdkBean.class.getName(), sdkBean);
        context.startActivity(intent);
    }

    /**
     * 跳转界面共有属性
     *
     * @param context
     */
    public static void toHuaWeiLiveActivityResult(int requestCode, Activity context, MWYSdkBean sdkBean) {
        if (TextUtils.isEmpty(sdkBean.PullStreamUrl) || TextUtils.isEmpty(sdkBean.DeviceHost)) {
            ToastUtils.showLong("订单信息错误");
            return;
        }
        Intent intent = new Intent(context, HuaWeiLiveActivity.class);
        intent.putExtra(MWYSdkBean.class.getName(), sdkBean);
        // Sent without NEW_TASK so that the result returns to the calling activity.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Needed so that the onEventMainThread handler receives Reboot events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_media_player);
        hwyMediaLayout = (LinearLayout) findViewById(R.id.container);
        rootView = findViewById(R.id.rootView);
        String action = getIntent().getAction();
        // When launched as the main entry, a fixed bean replaces the intent so that initOrderInfo
        // finds it later, and a game start is sent to that bean's DeviceHost.
        if (action != null && action.equals(Intent.ACTION_MAIN)) {
            MWYSdkBean sdkBean = new MWYSdkBean("02602",
                    "ws://203.0.113.1:20102", "ws://203.0.113.2:10001",
                    "1500", "ws://203.0.113.2:10001",
                    "172.16.253.190:40001", 0, 1, "",
                    false, false, 1, 0, "", false, "", "");

            Intent intent = new Intent(this, HuaWeiLiveActivity.class);
            intent.putExtra(MWYSdkBean.class.getName(), sdkBean);
            setIntent(intent);
            startGame("startgame-sgz-360", sdkBean.DeviceHost);
        }
        onCreate = true;
        homeListener = new HomeListener(this);
        // Home finishes the activity as a manual exit, while recent and long-home are only logged.
        homeListener.setInterface(new HomeListener.KeyFun() {
            @Override
            public void home() {
                Log.e("HuaWeiLiveActivity", "home: ");
                setManualExit();
                finish();
            }

            @Override
            public void recent() {
                Log.e("HuaWeiLiveActivity", "recent: ");
            }

            @Override
            public void longHome() {
                Log.e("HuaWeiLiveActivity", "longHome: ");
            }
        });

        //投屏页面监听截屏
        mScreenshotObserver = new ScreenshotObserver();
        // Observing stops in onDestroy.
        mScreenshotObserver.startObserve();
    }

    @Override
    public LinearLayout getMediaPlayerLayout() {
        return hwyMediaLayout;
    }

    @Override
    public RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before invoke runs, so later focus changes do not request
        // permissions again.
        if (hasFocus && onCreate) {
            onCreate = false;
            invoke();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume up and volume down reach the presenter, and every key, these two included,
        // still gets the default handling.
        if (iPresenter != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                iPresenter.doKeyEvent(keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                iPresenter.doKeyEvent(keyCode);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * HWLiveOperaView uses this to forward its button presses; it returns null before permissions
     * are granted or after teardown.
     */
    public HuaWeiLiveActivityConstract.IPresenter getHuaWeiLiveActivityPresenter() {
        return iPresenter;
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public Intent getCurrentIntent() {
        return getIntent();
    }

    @Override
    public void setPresenter(HuaWeiLiveActivityConstract.IPresenter t) {
        this.iPresenter = t;
    }

    @Override
    public void close(int closePos) {
        CLog.i("HuaWeiLiveActivity", "close: " + closePos);
        // Both args carry closePos, and the handler reads arg1.
        mHander.sendMessage(mHander.obtainMessage(7, closePos, closePos));
    }

    @Override
    public void showLongTimeDialog(INetWorkCallBack iNetWorkCallBack) {
        // Skips the dialog once the activity is finishing.
        if (!isFinishing()) {
            LongTimeDialog.showDialog(this, iNetWorkCallBack, HWLiveUIHelper.isbIsLand());
        }
    }

    @Override
    public void onBackPressed() {
        eixt();
    }

    private long clickBackTime = 0;

    /**
     * Quitting needs a double press. The first press, or any press more than 3000 ms after the
     * recorded one, records the time, posts LiveListViewVisibleEvent and shows a hint. A second
     * press within 3000 ms calls quitActivity(true). For example, presses at 0 s and 2.5 s quit,
     * while presses at 0 s and 4 s only rearm the timer.
     */
    private void eixt() {
        CLog.e("HuaWeiLiveActivity", "eixt: ");
        if (clickBackTime == 0) {
            clickBackTime = System.currentTimeMillis();
            EventBus.getDefault().post(new LiveEvent.LiveListViewVisibleEvent());
            ToastUtils.showLong("再次点击退出设备画面");
            return;
        }
        long nowTime = System.currentTimeMillis();
        if (nowTime - clickBackTime > 3000) {
            clickBackTime = nowTime;
            EventBus.getDefault().post(new LiveEvent.LiveListViewVisibleEvent());
            ToastUtils.showLong("再次点击退出设备画面");
            return;
        }
        quitActivity(true);
    }

    /**
     * quit
     */
    public void quitActivity(boolean tryToAskQuit) {
        CLog.e("HuaWeiLiveActivity", "quitActivity: ");
        // The preference defaults to true, so the confirm dialog appears unless it was switched
        // off. Confirming closes with position 1, and skipping the dialog closes with position 7.
        boolean quitLiveWarn = SharepreferenceUtils.getSharedPreferencesToBoolean("quit_live_warn", true);
        if (tryToAskQuit && quitLiveWarn) {
            QuitLiveDialog.showDialog(this, new INetWorkCallBack() {
                @Override
                public void callback() {
                    setManualExit();
                    close(1);
                }
            }, HWLiveUIHelper.isbIsLand());
        } else {
            setManualExit();
            close(7);
        }
    }

    /**
     * Marks the exit as user-initiated on the presenter before the session is torn down; does
     * nothing before a presenter exists.
     */
    private void setManualExit() {
        if (iPresenter != null) {
            iPresenter.setManualExit(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (homeListener != null) {
            homeListener.startListen();
        }
        // Each resume posts ShotSwitch(false, true), and teardown in onPause posts
        // ShotSwitch(true, false).
        EventBus.getDefault().post(new MyEvent.ShotSwitch(false, true));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (homeListener != null) {
            homeListener.stopListen();
        }
        // Pausing for a permission dialog, or on API 26 and above for a shortcut install, keeps
        // the session running.
        if ((Build.VERSION.SDK_INT >= 26 && isInstallShortcut) || isRequestingPermission) {
            isInstallShortcut = false;
        } else {
            isInstallShortcut = false;
            // Any other pause ends the session. Pending close messages are dropped because this
            // branch destroys the presenter and finishes by itself. The order list is asked to
            // refresh with FreashType 4, the camera helper is stopped and the activity finishes.
            dismissDialog();
            mHander.removeCallbacksAndMessages(null);
            OrderManager.getInstance().FreashType = 4;
            EventBus.getDefault().post(new MyEvent.RefreshOrderInfo());
            EventBus.getDefault().post(new MyEvent.ShotSwitch(true, false));
            if (iPresenter != null) {
                iPresenter.logCloseMsg("onPause");
                iPresenter.destory();
                iPresenter = null;
            }
            CLog.e("HuaWeiLiveActivity", "onPause: ");
            DdyDeviceCameraHelper.getInstance().stop();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        //注销事件
        EventBus.getDefault().unregister(this);
        // Closes every socket still held in the map.
        for (String key : socketExecRemoteTars.keySet()) {
            if (socketExecRemoteTars.get(key) != null) {
                socketExecRemoteTars.get(key).close();
            }
        }
        String action = getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_MAIN)) {
            finish();
        }
        // An activity destroyed in landscape asks for portrait again.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (mScreenshotObserver != null) {
            mScreenshotObserver.stopObserve();
        }
    }

    /**
     * 关闭弹窗
     */
    private void dismissDialog() {
        // Static dismiss calls on the quit, long-time and root-state dialogs; called from onPause
        // teardown, onStop and onDestroy.
        QuitLiveDialog.dissmissDialog();
        LongTimeDialog.dissmissDialog();
        RootStateTipsDialog.dismissDialog();
    }

    public void initOrderInfo() {
        // Reads the bean put in by the launch helpers or by the main-entry branch of onCreate; the
        // result is null if the extra is absent.
        mwySdkBean = getIntent().getParcelableExtra(MWYSdkBean.class.getName());
    }

    /**
     * 获取SDK参数
     *
     * @return
     */
    public MWYSdkBean getSdkBean() {
        // Before the presenter exists, this returns the bean read by initOrderInfo; after that, it
        // returns the presenter's bean.
        if (iPresenter == null) {
            return mwySdkBean;
        } else {
            return iPresenter.getSdkBean();
        }
    }

    /**
     * 启动先判断权限
     */
    public void invoke() {
        List<PermissionBean> permissionBeans = new ArrayList<PermissionBean>();
        // 获取手机信息
        PermissionBean mPermissionBeans = new PermissionBean();
        mPermissionBeans.PermissionName = Manifest.permission.READ_PHONE_STATE;
        mPermissionBeans.Remarks = getString(R.string.authority_use_phone_state);
        // 获取外部储存
        PermissionBean mPermissionBeans2 = new PermissionBean();
        mPermissionBeans2.PermissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        mPermissionBeans2.Remarks = getString(R.string.authority_use_external_storage);

        permissionBeans.add(mPermissionBeans);
        permissionBeans.add(mPermissionBeans2);
        // Set before the request so that the pause caused by the system dialog does not end the
        // session. Every callback clears it again.
        isRequestingPermission = true;
        PermissionsUtil.requestPermissions(this, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                CLog.i("LBSSSS", "权限成功");
                isRequestingPermission = false;
                // The order matters: the bean is read before the presenter is built, and
                // setPresenter runs before start because start is called through the field.
                HuaWeiLiveActivity.this.initOrderInfo();
                HuaWeiLiveActivity.this.setPresenter(new HuaWeiLiveActivityPresenter(HuaWeiLiveActivity.this, HuaWeiLiveActivity.this));
                iPresenter.start();
            }

            @Override
            public void denyPermission(@NonNull String[] deniedPermission) {
                CLog.i("LBSSSS", "权限失败");
                isRequestingPermission = false;
                // Denial finishes the activity, and the non-remind case adds a toast first.
                HuaWeiLiveActivity.this.finish();
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] deniedPermission) {
                CLog.i("LBSSSS", "权限失败not");
                isRequestingPermission = false;
                ToastUtils.showLong(HuaWeiLiveActivity.this.getString(R.string.pop_install_notice));
                HuaWeiLiveActivity.this.finish();
            }
        }, permissionBeans);
    }

    /**
     * Keeps at most one control socket per URL. Calling again while one for that URL is still in
     * the map only shows a toast.
     */
    private void startGame(String gamePrefix, String websocketUrl) {
        if (socketExecRemoteTars.containsKey(websocketUrl)) {
            ToastUtils.showLong("启动游戏中...");
        } else {//安装游戏服务器
            ControlSocket wsControlWebSocket = new ControlSocket(websocketUrl, "", new IControlSocketListener.OnCommandResponseInfoMessageListener() {
                @Override
                public void onConnected(ControlSocket controlSocket) {
                    // Builds the execremotetar payload as JSON with an archive URL, a local
                    // directory, a file name and a script name, all derived from gamePrefix. For
                    // prefix "abc" the file name is "abc.tar" and the script name is "abc.sh". The
                    // JSON is URL-encoded as UTF-8 before sending.
                    String testData = String.format("{\"remoteurl\":\"%s\",\"localdir\":\"%s\",\"localname\":\"%s\",\"shellname\":\"%s\"}",
                            "http://storage.example/DevOps/Temp/quickgame/" + gamePrefix + ".tar", "/data/local/tmp/quickgame",
                            gamePrefix + ".tar", gamePrefix + ".sh");

                    String data = "";
                    try {
                        data = URLEncoder.encode(testData, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ToastUtils.showLong(e.getMessage());
                        return;
                    }
                    controlSocket.sendMsg("execremotetar", data);
                }

                @Override
                public void onSended(ControlSocket controlSocket) {

                }

                @Override
                public void onMessage(CommandResponseInfo response, ControlSocket controlSocket) {
                    // Only execremotetar replies are handled. The URL-decoded text is checked for
                    // "error:" or "Error:", which is reported; otherwise toLive runs. If the reply
                    // says the task was brought to the front, sleep blocks the thread delivering
                    // this callback for 3000 ms first.
                    if (response.command.equals("execremotetar")) {
                        String text = "";
                        try {
                            text = URLDecoder.decode(response.data, "utf-8");
                            Log.i("HuaWeiLiveActivity", "onMessage: " + text);

                            if (text.contains("error:") || text.contains("Error:")) {
                                ToastUtils.showLong("启动游戏失败! \n" + text);
                            } else {
                                if (text.contains("its current task has been brought to the front")) {
                                    ToastUtils.showShort("后台初始化游戏中，请稍候...");
                                    Thread.sleep(3000);
                                }
                                toLive();
                            }
                        } catch (UnsupportedEncodingException e) {
                            ToastUtils.showLong("启动游戏失败! " + e.getMessage());
                            HuaWeiLiveActivity.this.finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            HuaWeiLiveActivity.this.finish();
                        }
                        // The socket is closed and removed after every execremotetar reply, so a
                        // later startGame for the same URL opens a fresh one.
                        if (socketExecRemoteTars.containsKey(websocketUrl)) {
                            socketExecRemoteTars.get(websocketUrl).close();
                            socketExecRemoteTars.remove(websocketUrl);
                        }
                    }
                }

                @Override
                public void onFailure(ControlSocket controlSocket, String s) {
                    Log.i("HuaWeiLiveActivity", "onFailure " + s);
                    // Failures containing EBADF show no toast, but they still close the socket and
                    // finish the activity.
                    if (!s.contains("EBADF")) {//关闭 关闭不提示
                        ToastUtils.showLong("启动游戏失败! " + s);
                    }
                    if (socketExecRemoteTars.containsKey(websocketUrl)) {
                        socketExecRemoteTars.get(websocketUrl).close();
                        socketExecRemoteTars.remove(websocketUrl);
                    }
                    HuaWeiLiveActivity.this.finish();

                }

                @Override
                public void onClosed(String s) {
                    ToastUtils.showLong("启动游戏失败! " + s);
                    // The socket is removed only if it is still present, since a reply or failure
                    // may already have removed it.
                    if (socketExecRemoteTars.containsKey(websocketUrl)) {
                        socketExecRemoteTars.get(websocketUrl).close();
                        socketExecRemoteTars.remove(websocketUrl);
                    }
                    HuaWeiLiveActivity.this.finish();

                }

                private void toLive() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
            socketExecRemoteTars.put(websocketUrl, wsControlWebSocket);
        }
    }

    /**
     * EventBus calls this on the main thread for each Reboot event. A Timer sets isOver back to
     * true after 1500 ms, so further events in that window show no second dialog.
     */
    public void onEventMainThread(MyEvent.Reboot msg) {
        LogUtils.iTag(ExtendViewPresenter.class.getSimpleName(), "getMyEvent.Reboot");
        if (isOver) {
            isOver = false;
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    isOver = true;
                    timer.cancel();
                }
            };
            timer.schedule(task, 1500);
            EnvironmentDialog dialog = new EnvironmentDialog(this);
            dialog.showDialog(this, new ICommonTipCallBack() {
                @Override
                public void onOK() {
                    finish();
                    // Confirming finishes this activity first and then requests a reboot of the
                    // current order using the logged-in user's UCID and token. On failure, the
                    // error code is passed to checkAndLogout.
                    DdyOrderHelper.getInstance().requestOrderReboot(OrderManager.getInstance().orderInfos.OrderId, LoginManager.getInstance().getUCID(), "", LoginManager.getInstance().getUserToken(), new DdyOrderContract.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            LogUtils.iTag(ExtendViewPresenter.class.getSimpleName(), "restartSuccess");
                        }

                        @Override
                        public void onFail(DdyOrderErrorConstants code, String msg) {
                            LogUtils.iTag(ExtendViewPresenter.class.getSimpleName(), "restartFail" + msg);
                            OrderManager.getInstance().checkAndLogout(code);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Callers set this just before an action that will pause the activity, so that onPause keeps
     * the session on API 26 and above.
     */
    @Override
    public void setIsInstallShortcut(boolean installShortcut) {
        isInstallShortcut = installShortcut;
    }
}
