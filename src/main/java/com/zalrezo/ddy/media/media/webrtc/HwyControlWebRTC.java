/*
 * Sends remote-control input for a cloud device over a WebSocket and passes the replies to a
 * listener. setUserInfo supplies the socket URI. control opens the socket, and on open it sends a
 * control-stream message with the parsed ip:port, then a registration request, then reports
 * success. Touch data, key events and commands all go through sendMsg, which drops anything sent
 * after release, any empty message, and anything sent while the socket is not open. release and a
 * new control call both close the current socket.
 */
package com.zalrezo.ddy.media.media.webrtc;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.zalrezo.ddy.base.util.GsonUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.media.bean.socket.ControlRequest;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;
import com.zalrezo.ddy.media.media.listener.IHwyControl;
import com.zalrezo.ddy.media.media.listener.IHwyControlListener;
import com.zalrezo.ddy.media.oksocket.PulseDataBean;
import com.zalrezo.ddy.media.oksocket.SocketHelper;
import com.xuhao.didi.socket.client.sdk.client.connection.ReConnectMgr;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class HwyControlWebRTC implements IHwyControl {
    public static final String TAG = "ctrl";

    private String address;
    private XBYUserInfo xbyUserInfo;
    /**
     * Set by release and cleared by control; checked in onOpen and on every send.
     */
    private boolean isClose = false;
    /**
     * Gates only onTouch; key events and commands are sent regardless.
     */
    private boolean switchTouch = true;
    private WebSocketClient webSocketClient;
    /**
     * Default URI, replaced by setUserInfo; control always connects to the current value.
     */
    private String ctrlWebSocketAddress = "ws://203.0.113.10:25004";
    private IHwyControlListener iHwyControlListener;

    private PulseDataBean pulseData;
    private String deviceToken;

    /**
     * The device token is stored and included in every registration and command message built
     * here.
     */
    public HwyControlWebRTC(IHwyControlListener iHwyControlListener, String deviceToken) {
        this.iHwyControlListener = iHwyControlListener;
        this.deviceToken = deviceToken;
        pulseData = new PulseDataBean(this.deviceToken);
    }

    @Override
    public void release() {
        // Setting the flag before closing makes a still-connecting socket close itself in onOpen,
        // and stops sendMsg at once.
        isClose = true;
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    @Override
    public void control(String ctrlAddress) {
        CLog.i(TAG, "control ctrlAddress=" + ctrlAddress);
        this.address = ctrlAddress;
        String ip = SocketHelper.getSocketIP(ctrlAddress);
        int port = SocketHelper.getSocketPort(ctrlAddress);
        // Cleared so that control works again after a release.
        isClose = false;
        if (webSocketClient != null) {
            webSocketClient.close();
        }

        //网络连接部分
        webSocketClient = new WebSocketClient(URI.create(ctrlWebSocketAddress)) {
            // 握手连接成功（服务器握手）
            @Override
            public void onOpen(ServerHandshake handshakeData) {
                CLog.i(TAG, ctrlWebSocketAddress + " onOpen");
                // A socket that was released or replaced while connecting closes itself instead of
                // registering.
                if (isClose || webSocketClient != this) {
                    close();
                    return;
                }
                SignalMsgUtils.SignalSendMsg signalSendMsg = new SignalMsgUtils.SignalSendMsg(30001, 4,
                        "{\"controlstream\":{\"servermsg\":\"" + ip + ":" + port + "\",\"param\":\"\"}}");
                sendMsg(GsonUtils.toJson(signalSendMsg));

                // socket 注册数据
                ControlRequest controlRequest = new ControlRequest();
                // Sent second, over the same socket. Like the first message it goes through
                // sendMsg, so it is dropped if the socket closed in the meantime.
                controlRequest.type = 1;
                String control = SocketHelper.getControlRequestJson(controlRequest, deviceToken);
                sendMsg(control);

                iHwyControlListener.controlConnectSuccess();
            }

            @Override
            public void onMessage(String message) {
                CLog.i(TAG, "onSocketReadResponse: " + message);
                // Every text message is passed to the listener unparsed.
                iHwyControlListener.controlResponse(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                CLog.i(TAG, ctrlAddress + " onClose: " + "正常断开 ");
                // Reported for every close, including one caused by release or by replacing the
                // socket.
                iHwyControlListener.controlCloseSuccess();
            }

            @Override
            public void onError(Exception ex) {
                // A null exception counts as a normal close. Otherwise the shared reconnect
                // manager retries if a reconnect has been configured, and only when none is
                // configured does the listener get the error.
                if (ex != null) {
                    String errorMsg = ctrlAddress + " onError: " + ex.getMessage();
                    CLog.e(TAG, errorMsg);
                    if (ReConnectMgr.getInstance().isSetReConnect()) {
                        ReConnectMgr.getInstance().runReConnectTask();
                    } else {
                        iHwyControlListener.controlConnectError(errorMsg);
                    }
                } else {
                    CLog.i(TAG, ctrlAddress + " onError: " + "正常断开 ");
                    iHwyControlListener.controlCloseSuccess();
                }
            }
        };
        webSocketClient.connect();
    }

    @Override
    public void onTouch(String data) {
        if (switchTouch) {
            sendMsg(data);
        }
    }

    /**
     * Fails silently in all three drop cases; only an empty message is logged.
     */
    private void sendMsg(String msg) {
        if (isClose) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            CLog.e(TAG, "send is null");
            return;
        }

        if (webSocketClient != null && webSocketClient.isOpen()) {
            webSocketClient.send(msg);
        }
    }

    //按键事件
    @Override
    public void onKeyEvent(int keycode) {

        // Mapped keys become shell "input keyevent" text sent as a "log" command; any other
        // keycode is only logged.
        String cmd = "";
        if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            cmd = "input keyevent KEYCODE_VOLUME_UP";
        } else if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            cmd = "input keyevent KEYCODE_VOLUME_DOWN";
        } else if (keycode == KeyEvent.KEYCODE_APP_SWITCH) {
            cmd = "input keyevent KEYCODE_APP_SWITCH";
        } else if (keycode == KeyEvent.KEYCODE_HOME) {
            cmd = "input keyevent KEYCODE_HOME";
        } else if (keycode == KeyEvent.KEYCODE_BACK) {
            cmd = "input keyevent KEYCODE_BACK";
        } else if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
            cmd = "input keyevent KEYCODE_DPAD_UP";
        } else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
            cmd = "input keyevent KEYCODE_DPAD_DOWN";
        } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
            cmd = "input keyevent KEYCODE_DPAD_LEFT";
        } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            cmd = "input keyevent KEYCODE_DPAD_RIGHT";
        } else if (keycode == KeyEvent.KEYCODE_DPAD_CENTER) {
            cmd = "input keyevent KEYCODE_DPAD_CENTER";
        } else if (keycode == KeyEvent.KEYCODE_MENU) {
            cmd = "input keyevent KEYCODE_MENU";
        }

        if (!cmd.isEmpty()) {
            sendCommand("log", cmd);
        } else {
            CLog.i(TAG, "onKeyEvent:  unknow " + keycode);
        }
    }

    //用户信息
    @Override
    public void sendUserInfo(long orderId) {
        // Does nothing until setUserInfo has run, and writes the order id into the stored object
        // itself.
        if (xbyUserInfo != null) {
            xbyUserInfo.OrderId = orderId;
            sendCommand("userInfo", JsonUtil.objectToString(xbyUserInfo));

        }
    }

    @Override
    public void setUserInfo(XBYUserInfo userInfo) {
        this.xbyUserInfo = userInfo;
        // userInfo must not be null. Its address applies to the next control call, not to a socket
        // that is already open.
        this.ctrlWebSocketAddress = xbyUserInfo.ctrlWebSocketAddress;
    }

    @Override
    public XBYUserInfo getUserInfo() {
        return xbyUserInfo;
    }

    //控制命令
    @Override
    public void sendCommand(String type, String data) {
        // Wraps type, data and the device token into one JSON message, which is then subject to
        // the same drop rules as any send.
        String commandJson = SocketHelper.getCommandRequestMsgJson(type, data, deviceToken);
        sendMsg(commandJson);
    }

    @Override
    public void switchCtrl(boolean isOn) {
        // Affects only later onTouch calls; the socket stays open.
        switchTouch = isOn;
    }

    @Override
    public boolean isCanCtrl() {
        return switchTouch;
    }
}
