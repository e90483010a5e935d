/*
 * Owns at most one Session at a time. init stores the user info, listener and container, and each
 * playMedia stops the current session before building a new one from the bean, so init has to come
 * first. A Session drives the video client and the control channel and registers itself as the
 * listener of both. It routes each callback through its post guard so that callbacks of a replaced
 * or stopped session never reach the listener. The audio switch, the key-event switch and the
 * registered processes carry over into the next session, while bitrate, voice and control switches
 * only reach the current one.
 */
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
import com.zalrezo.ddy.media.oksocket.SocketHelper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One live session with a cloud phone: the video comes over WebRTC (EchoWebRtcClient, signalling
 * at the bean's ProxyUrl, STUN at IceServers) into a CustomSurfaceView added to the container;
 * touch, keys and commands go over the control WebSocket (HwyControlWebRTC at the same ProxyUrl,
 * which relays to the device's DeviceHost). Lines the device sends on the control channel are
 * CommandResponseInfo JSON: "clipboard" (data: text), "rotate" (data: 1 portrait / 2 landscape),
 * or a key added with addProcessRequest (data goes to that process); other lines are ignored.
 * From the first frame on, the delay to the stream server is measured every 2 s as
 * "min/avg/max/mdev" in ms (the times of four TCP connections to it) and reported with the time the
 * stream has been up; a stream that the device ends is reported paused (8002). Listener calls
 * arrive on the main thread, and only for the stream now played.
 */
public class HwyManager implements IHwyManager {
    /**
     * Both codes fall in 1000..1999, so ActionCode.isErrExitAction treats them as errors that end
     * the session: 1001 is at least 1000 and below 2000.
     */
    public static final int ERROR_MEDIA_CONNECT = 1001;
    public static final int ERROR_CONTROL_CONNECT = 1002;
    /**
     * Used only when reConnect is on; otherwise the error is posted with no delay.
     */
    private static final long RECONNECT_DELAY = 2000;
    private static final long PING_PERIOD = 2000;
    /**
     * One ping result covers this many connections, each with a 1 s timeout, so a single
     * measurement can take up to 4 s.
     */
    private static final int PING_COUNT = 4;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by command name and checked before the built-in clipboard and rotate handling, so
     * registering one of those names takes it over; entries stay across sessions.
     */
    private final Map<String, IHwySdkFuncProcess> processes = new HashMap<>();
    private final Gson gson = new Gson();
    private XBYUserInfo userInfo;
    private IHwyManagerListener listener;
    private ViewGroup container;
    private Session session;
    /**
     * Read when a Session is built, so a change also applies to later sessions.
     */
    private boolean audioOn = true;
    /**
     * Applied to each new session's surface view in play.
     */
    private boolean controllerKeyEvent;
    /**
     * Read when a control error arrives, both for the delay and again when the delayed task runs.
     */
    private boolean reConnect;

    public HwyManager(Context context) {
        this.context = context;
    }

    @Override
    public void init(XBYUserInfo userInfo, String url, IHwyManagerListener managerListener, ViewGroup viewGroup, int type) {
        // Nothing else happens here; playMedia writes into userInfo and adds a view to the
        // container, so calling it before init throws.
        this.userInfo = userInfo;
        this.listener = managerListener;
        this.container = viewGroup;
    }

    @Override
    public void playMedia(long screenIndex, MWYSdkBean bean) {
        // The old session is stopped first: its view leaves the container and its queued callbacks
        // are dropped.
        stopService();
        // These writes change the caller's userInfo object, which the control channel later sends
        // through sendUserInfo; signalling and control share ProxyUrl.
        userInfo.OrderId = bean.OrderId;
        userInfo.signalServerAddr = bean.ProxyUrl;
        userInfo.stunServerAddr = bean.IceServers;
        userInfo.ctrlWebSocketAddress = bean.ProxyUrl;
        session = new Session(bean);
        session.play();
    }

    @Override
    public void changeMedia(long screenIndex, MWYSdkBean bean) {
        // A change of stream is a full restart with the new bean.
        playMedia(screenIndex, bean);
    }

    @Override
    public void changeBitrate(int bitRate) {
        // The bitrate is sent as a decimal string, so 4000 becomes "4000"; without a session
        // nothing is sent.
        sendCommand("bitrate", String.valueOf(bitRate));
    }

    @Override
    public void stopService() {
        if (session != null) {
            session.stop();
            session = null;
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
        if (session != null) {
            session.control.onKeyEvent(keyCode);
        }
    }

    @Override
    public void sendCommand(String msgType, String command) {
        if (session != null) {
            session.control.sendCommand(msgType, command);
        }
    }

    @Override
    public void switchControllerKeyEvent(boolean isOpen) {
        controllerKeyEvent = isOpen;
        if (session != null) {
            session.surfaceView.switchControllerKeyEvent(isOpen);
        }
    }

    @Override
    public void switchCtrl(boolean canCtrl) {
        if (session != null) {
            session.control.switchCtrl(canCtrl);
        }
    }

    @Override
    public boolean isCanCtrl() {
        // Returns false when no session is playing.
        return session != null && session.control.isCanCtrl();
    }

    @Override
    public void addProcessRequest(String key, IHwySdkFuncProcess process) {
        // A second process under the same key replaces the first.
        processes.put(key, process);
    }

    private void handleControlMessage(Session s, String msg) {
        CommandResponseInfo info;
        // Lines that are not valid JSON are dropped silently, as are lines without a command.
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
            // Data is trimmed and parsed, so " 2 " gives 2; non-numeric or missing data gives 0,
            // which is still passed to the view and the listener.
            int rotate = parseInt(info.data);
            s.surfaceView.setScreenRotate(rotate);
            listener.autoRotateScreen(rotate);
        }
    }

    /** "min/avg/max/mdev" of PING_COUNT connection times in ms, or null when the server cannot be reached. */
    private static String ping(String host, int port) {
        // min starts at the largest double so the first sample sets it; max can start at 0 because
        // connection times are never negative.
        double sum = 0, squares = 0, min = Double.MAX_VALUE, max = 0;
        for (int i = 0; i < PING_COUNT; i++) {
            long start = System.nanoTime();
            // try-with-resources closes each probe connection; one failure or a 1 s timeout makes
            // the whole result null, so partial samples are never reported.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 1000);
            } catch (Exception e) {
                return null;
            }
            double ms = (System.nanoTime() - start) / 1e6;
            sum += ms;
            squares += ms * ms;
            min = Math.min(min, ms);
            max = Math.max(max, ms);
        }
        double avg = sum / PING_COUNT;
        // This is the population standard deviation from the running sums. Samples 10, 20, 30 and
        // 40 give avg 25 and a mean of squares of 750; 750 minus 625 is 125, whose root is 11.180,
        // so the text is 10.000/25.000/40.000/11.180. The clamp at 0 keeps rounding from producing
        // a negative root argument.
        double mdev = Math.sqrt(Math.max(0, squares / PING_COUNT - avg * avg));
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%.3f/%.3f/%.3f/%.3f", min, avg, max, mdev);
    }

    private static int parseInt(String s) {
        try {
            // A null string throws inside trim and, like any unparsable text, yields 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The stream of one bean, its control channel and its picture; its callbacks count while it is the one played. */
    private final class Session implements IHwyMediaListener, IHwyControlListener {
        final MWYSdkBean bean;
        /**
         * Each session gets a new view; play adds it to the container and stop removes it.
         */
        final CustomSurfaceView surfaceView = new CustomSurfaceView(context);
        final EchoWebRtcClient mediaClient;
        final HwyControlWebRTC control;
        private ScheduledExecutorService meter;
        /**
         * Once set, post drops every later callback of this session.
         */
        private boolean stopped;

        Session(MWYSdkBean bean) {
            this.bean = bean;
            mediaClient = new EchoWebRtcClient(bean.ProxyUrl, bean.IceServers, context, this, audioOn);
            control = new HwyControlWebRTC(this, bean.PhoneName);
        }

        void play() {
            // The manager's key-event switch is applied before the view is shown.
            surfaceView.switchControllerKeyEvent(controllerKeyEvent);
            container.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            MultiVideoParams params = new MultiVideoParams();
            params.servermsg = bean.PullStreamUrl;
            params.param = bean.PullStreamParam;
            // A non-numeric PullStreamRate gives a bitrate of 0.
            params.bitrate = parseInt(bean.PullStreamRate);
            mediaClient.initClondPhoneParams(gson.toJson(new ClondPhoneParams(params)));
            mediaClient.initSurfaceview(surfaceView);
            // Stream parameters and the surface are handed over before the signalling connection
            // is opened.
            mediaClient.createSignalConnection();

            // User info is set before connecting, so the success callback has something to send.
            control.setUserInfo(userInfo);
            surfaceView.setOnTouchEventListener(control);
            surfaceView.setOnKeyEventListener(control);
            // The control connects to the bean's DeviceHost, not to the address stored in
            // userInfo.
            control.control(bean.DeviceHost);
        }

        void stop() {
            // stopped is set first so that callbacks already queued on the handler are dropped by
            // post.
            stopped = true;
            if (meter != null) {
                // shutdownNow also interrupts a measurement in progress.
                meter.shutdownNow();
            }
            control.release();
            mediaClient.stopSignalConnection();
            container.removeView(surfaceView);
        }

        /** Runs on the main thread while this is still the session played. */
        private void post(final Runnable r) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both checks must pass: the session must still be the manager's current one
                    // and must not be stopped.
                    if (session == Session.this && !stopped) {
                        r.run();
                    }
                }
            });
        }

        /** Measures the delay to the stream server (host and port of the bean's PullStreamUrl) until stopped. */
        private void startMeter() {
            // Taken at the first frame; each tick reports the time since then, for example about
            // 4000 ms plus the probe times on the third run.
            final long firstFrameTime = SystemClock.elapsedRealtime();
            final String host = SocketHelper.getSocketIP(bean.PullStreamUrl);
            final int port = SocketHelper.getSocketPort(bean.PullStreamUrl);
            meter = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "live-ping");
                    // A daemon thread, so the measuring thread does not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // The first run starts at once and each later one 2 s after the previous run finishes,
            // so slow probes stretch the interval.
            meter.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    final String ping = ping(host, port);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.upConnTimes(SystemClock.elapsedRealtime() - firstFrameTime);
                            // An unreachable server still updates the up time but sends no ping
                            // text.
                            if (ping != null) {
                                listener.upPing(ping);
                            }
                        }
                    });
                }
            }, 0, PING_PERIOD, TimeUnit.MILLISECONDS);
        }

        // ---- control channel ----
        @Override
        public void controlConnectSuccess() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs on every successful connect, including each retry, with this session's
                    // order id.
                    control.sendUserInfo(bean.OrderId);
                }
            });
        }

        @Override
        public void controlResponse(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleControlMessage(Session.this, msg);
                }
            });
        }

        @Override
        public void controlCloseSuccess() {
        }

        @Override
        public void controlConnectError(final String errorMsg) {
            // Uses the handler directly and repeats the current-and-not-stopped check itself,
            // because the delay here differs from post's.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (session != Session.this || stopped) {
                        return;
                    }
                    // reConnect is read again when the task runs; the delay above used its value
                    // at the time of the error.
                    if (reConnect) {
                        // Retries the same DeviceHost; while reConnect stays on, failures keep
                        // retrying every 2 s.
                        control.control(bean.DeviceHost);
                    } else {
                        listener.actionCodeCallback(ERROR_CONTROL_CONNECT, errorMsg);
                    }
                }
            }, reConnect ? RECONNECT_DELAY : 0);
        }

        // ---- media ----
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
                    // A meter that is already set is not replaced, so a repeated first-frame
                    // callback does not start a second one.
                    if (meter == null) {
                        startMeter();
                    }
                    listener.actionCodeCallback(ActionCode.FIRST_FRAME, "");
                }
            });
        }

        @Override
        public void MediaConnectRefuse(final int errno, final String text) {
            // A refusal becomes media error 1001 with errno and text joined by a space; for
            // example, 5 and busy give "5 busy".
            mediaConnectError(errno + " " + text);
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

        /** The device ended the stream: the picture stays, paused. */
        @Override
        public void mediaCloseSuccess() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (meter != null) {
                        // Only the measuring stops; the view and the control channel stay until
                        // stopService.
                        meter.shutdownNow();
                    }
                    listener.actionCodeCallback(ActionCode.PAUSE, "");
                }
            });
        }

        @Override
        public void mediaConnectSuccess() {
        }

        @Override
        public void mediaConnectError(final String errText) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Reported as 1001, an error that ends the session by ActionCode's rule; the
                    // session itself is not stopped here.
                    listener.actionCodeCallback(ERROR_MEDIA_CONNECT, errText);
                }
            });
        }
    }
}
