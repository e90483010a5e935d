package com.zalrezo.ddy.media.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.bean.MultiVideoParams;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;
import com.zalrezo.ddy.media.media.listener.IHwyControlListener;
import com.zalrezo.ddy.media.media.listener.IHwyManager;
import com.zalrezo.ddy.media.media.listener.IHwyManagerListener;
import com.zalrezo.ddy.media.media.listener.IHwyMediaListener;
import com.zalrezo.ddy.media.media.listener.IHwySdkFuncProcess;
import com.zalrezo.ddy.media.media.webrtc.ClondPhoneParams;
import com.zalrezo.ddy.media.media.webrtc.EchoWebRtcClient;
import com.zalrezo.ddy.media.media.webrtc.HwyControlWebRTC;

import java.util.HashMap;
import java.util.Map;

/**
 * One live session with a cloud phone: the video comes over WebRTC (EchoWebRtcClient, signalling
 * at the bean's ProxyUrl, STUN at IceServers) into a CustomSurfaceView added to the container;
 * touch, keys and commands go over the control WebSocket (HwyControlWebRTC at the same ProxyUrl,
 * which relays to the device's DeviceHost). Lines the device sends on the control channel are
 * CommandResponseInfo JSON: "clipboard" (data: text), "rotate" (data: 1 portrait / 2 landscape),
 * or a key added with addProcessRequest (data goes to that process). Listener calls arrive on the
 * main thread.
 */
public class HwyManager implements IHwyManager {
    public static final int ERROR_MEDIA_CONNECT = 1001;
    public static final int ERROR_CONTROL_CONNECT = 1002;
    private static final long RECONNECT_DELAY = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, IHwySdkFuncProcess> processes = new HashMap<>();
    private final Gson gson = new Gson();
    private XBYUserInfo userInfo;
    private IHwyManagerListener listener;
    private ViewGroup container;
    private CustomSurfaceView surfaceView;
    private EchoWebRtcClient mediaClient;
    private HwyControlWebRTC control;
    private MWYSdkBean sdkBean;
    private boolean audioOn = true;
    private boolean controllerKeyEvent;
    private boolean reConnect;
    private long playStartTime;

    public HwyManager(Context context) {
        this.context = context;
    }

    @Override
    public void init(XBYUserInfo userInfo, String url, IHwyManagerListener managerListener, ViewGroup viewGroup, int type) {
        this.userInfo = userInfo;
        this.listener = managerListener;
        this.container = viewGroup;
    }

    @Override
    public void playMedia(long screenIndex, MWYSdkBean bean) {
        stopService();
        sdkBean = bean;
        playStartTime = SystemClock.elapsedRealtime();
        userInfo.OrderId = bean.OrderId;
        userInfo.signalServerAddr = bean.ProxyUrl;
        userInfo.stunServerAddr = bean.IceServers;
        userInfo.ctrlWebSocketAddress = bean.ProxyUrl;

        surfaceView = new CustomSurfaceView(context);
        surfaceView.switchControllerKeyEvent(controllerKeyEvent);
        container.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        MultiVideoParams params = new MultiVideoParams();
        params.servermsg = bean.PullStreamUrl;
        params.param = bean.PullStreamParam;
        params.bitrate = parseInt(bean.PullStreamRate);
        mediaClient = new EchoWebRtcClient(bean.ProxyUrl, bean.IceServers, context, mediaListener, audioOn);
        mediaClient.initClondPhoneParams(gson.toJson(new ClondPhoneParams(params)));
        mediaClient.initSurfaceview(surfaceView);
        mediaClient.createSignalConnection();

        control = new HwyControlWebRTC(controlListener, bean.PhoneName);
        control.setUserInfo(userInfo);
        surfaceView.setOnTouchEventListener(control);
        surfaceView.setOnKeyEventListener(control);
        control.control(bean.DeviceHost);
    }

    @Override
    public void changeMedia(long screenIndex, MWYSdkBean bean) {
        playMedia(screenIndex, bean);
    }

    @Override
    public void changeBitrate(int bitRate) {
        sendCommand("bitrate", String.valueOf(bitRate));
    }

    @Override
    public void stopService() {
        if (control != null) {
            control.release();
            control = null;
        }
        if (mediaClient != null) {
            mediaClient.stopSignalConnection();
            mediaClient = null;
        }
        if (surfaceView != null) {
            container.removeView(surfaceView);
            surfaceView = null;
        }
    }

    /**
     * When on, a failed control connection is retried after 2 s instead of ending the session.
     */
    @Override
    public void setReConnect(boolean mReConnect) {
        reConnect = mReConnect;
    }

    @Override
    public void switchAudio(boolean isOpen) {
        audioOn = isOpen;
        sendCommand("audio", isOpen ? "open" : "close");
    }

    @Override
    public void switchVoice(boolean isOpen) {
        sendCommand("voice", isOpen ? "open" : "close");
    }

    @Override
    public void doKeyEvent(long screenIndex, int keyCode) {
        if (control != null) {
            control.onKeyEvent(keyCode);
        }
    }

    @Override
    public void sendCommand(String msgType, String command) {
        if (control != null) {
            control.sendCommand(msgType, command);
        }
    }

    @Override
    public void switchControllerKeyEvent(boolean isOpen) {
        controllerKeyEvent = isOpen;
        if (surfaceView != null) {
            surfaceView.switchControllerKeyEvent(isOpen);
        }
    }

    @Override
    public void switchCtrl(boolean canCtrl) {
        if (control != null) {
            control.switchCtrl(canCtrl);
        }
    }

    @Override
    public boolean isCanCtrl() {
        return control != null && control.isCanCtrl();
    }

    @Override
    public void addProcessRequest(String key, IHwySdkFuncProcess process) {
        processes.put(key, process);
    }

    private void handleControlMessage(String msg) {
        CommandResponseInfo info;
        try {
            info = gson.fromJson(msg, CommandResponseInfo.class);
        } catch (Exception e) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.command)) {
            return;
        }
        IHwySdkFuncProcess process = processes.get(info.command);
        if (process != null) {
            process.request(info.data);
        } else if ("clipboard".equals(info.command)) {
            listener.upClipboard(info.data);
        } else if ("rotate".equals(info.command)) {
            int rotate = parseInt(info.data);
            if (surfaceView != null) {
                surfaceView.setScreenRotate(rotate);
            }
            listener.autoRotateScreen(rotate);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private final IHwyControlListener controlListener = new IHwyControlListener() {
        @Override
        public void controlConnectSuccess() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (control != null && sdkBean != null) {
                        control.sendUserInfo(sdkBean.OrderId);
                    }
                }
            });
        }

        @Override
        public void controlResponse(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleControlMessage(msg);
                }
            });
        }

        @Override
        public void controlCloseSuccess() {
        }

        @Override
        public void controlConnectError(final String errorMsg) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (reConnect && control != null && sdkBean != null) {
                        control.control(sdkBean.DeviceHost);
                    } else {
                        listener.actionCodeCallback(ERROR_CONTROL_CONNECT, errorMsg);
                    }
                }
            }, reConnect ? RECONNECT_DELAY : 0);
        }
    };

    private final IHwyMediaListener mediaListener = new IHwyMediaListener() {
        @Override
        public void showFPS(final String fps) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.upFps(fps);
                }
            });
        }

        @Override
        public void upFrameTime(final long frameTime) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.upFrameTime(frameTime);
                }
            });
        }

        @Override
        public void showPing(final String ping) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.upPing(ping);
                }
            });
        }

        @Override
        public void upTraffic(final long uploadTraffic, final long downTraffic) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.upTraffic(uploadTraffic, downTraffic);
                }
            });
        }

        @Override
        public void mediaFirstFrameSuccess(ConnectionInfo connectionInfo) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.upConnTimes(SystemClock.elapsedRealtime() - playStartTime);
                    listener.actionCodeCallback(ActionCode.FIRST_FRAME, "");
                }
            });
        }

        @Override
        public void MediaConnectRefuse(final int errno, final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.actionCodeCallback(ERROR_MEDIA_CONNECT, errno + " " + text);
                }
            });
        }

        @Override
        public void showLeftPacketLength(final int leftlength, final int mark) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.upLeftPacketLength(leftlength, mark);
                }
            });
        }

        @Override
        public void mediaCloseSuccess() {
        }

        @Override
        public void mediaConnectSuccess() {
        }

        @Override
        public void mediaConnectError(final String errText) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.actionCodeCallback(ERROR_MEDIA_CONNECT, errText);
                }
            });
        }
    };
}
