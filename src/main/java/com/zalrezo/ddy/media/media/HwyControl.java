/*
 * Keeps one TCP connection to the device and serialises everything written to it on a single
 * writer thread, while a separate reader thread turns incoming lines into listener calls. control
 * must run first: it connects, stores the socket and sends the registration line, and until then
 * send drops every line. Touch data passes only while control is switched on, whereas key events
 * and the user info travel as commands regardless of that switch. release marks the channel
 * closed, closes the socket and stops the writer; after that, sends are dropped and connection
 * errors are no longer reported.
 */
package com.zalrezo.ddy.media.media;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.zalrezo.ddy.media.bean.socket.ControlRequest;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;
import com.zalrezo.ddy.media.constant.ConstantValue;
import com.zalrezo.ddy.media.media.listener.IHwyControl;
import com.zalrezo.ddy.media.media.listener.IHwyControlListener;
import com.zalrezo.ddy.media.oksocket.SocketHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Control channel over the device's TCP socket (DeviceTcpHost), framed like ControlSocket: JSON
 * lines, UTF-8. It registers with {"type":1,"token":deviceToken}, then sends touch JSON and
 * command requests; every line from the device goes to controlResponse. Listener calls arrive on
 * the main thread.
 */
public class HwyControl implements IHwyControl {
    private final IHwyControlListener listener;
    private final String deviceToken;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs the connect task and then each write in turn, so lines never interleave and
     * anything queued after the socket is stored goes out behind the registration line.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private XBYUserInfo userInfo;
    /**
     * Written by the writer thread on connect and read by send on the caller's thread, hence
     * volatile.
     */
    private volatile Socket socket;
    /**
     * Set by release on the caller's thread and checked by the connect task, so a release during
     * connecting makes the task close the new socket at once.
     */
    private volatile boolean closed;
    private boolean canCtrl = true;

    public HwyControl(IHwyControlListener listener, String deviceToken) {
        this.listener = listener;
        this.deviceToken = deviceToken;
    }

    @Override
    public void control(final String ctrlAddress) {
        // Cleared so that errors of this new attempt are reported.
        closed = false;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // A connect that takes longer than five seconds lands in the catch and is
                    // reported as a connect error.
                    s.connect(new InetSocketAddress(SocketHelper.getSocketIP(ctrlAddress),
                            SocketHelper.getSocketPort(ctrlAddress)), 5000);
                    // The socket is stored before the closed check so that a release arriving
                    // after this point can close it too.
                    socket = s;
                    if (closed) {
                        s.close();
                        return;
                    }
                    ControlRequest request = new ControlRequest();
                    request.type = ConstantValue.REQUEST_TYPE_TOUCH;
                    // Registration is written before the listener hears of success, so the first
                    // line the device receives is always the registration.
                    write(SocketHelper.getControlRequestJson(request, deviceToken));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.controlConnectSuccess();
                        }
                    });
                    // Reading moves to its own thread so this writer thread is free for the sends
                    // that follow.
                    read(s);
                } catch (final Exception e) {
                    try {
                        s.close();
                    } catch (Exception ignored) {
                    }
                    // After release, the failure comes from closing the socket, so it is not
                    // reported.
                    if (!closed) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.controlConnectError(ctrlAddress + " " + e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    private void read(final Socket s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    // readLine returns null when the device closes the connection and throws once
                    // the socket is closed locally; either way the loop ends.
                    while ((line = in.readLine()) != null) {
                        final String msg = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.controlResponse(msg);
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
                // This is posted on every end of the stream, including one caused by release.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.controlCloseSuccess();
                    }
                });
            }
        }, "HwyControl-read").start();
    }

    private void write(String line) throws Exception {
        OutputStream out = socket.getOutputStream();
        // Embedded newlines become spaces so a payload stays one frame: a, newline, b goes out as
        // "a b" followed by a single newline.
        out.write((line.replace("\n", " ") + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void send(final String line) {
        // Lines sent before connect, after release or once the writer is shut down are dropped
        // without notice.
        if (closed || socket == null || writer.isShutdown()) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(line);
                } catch (Exception e) {
                    // A failed write is only printed; the reader thread is what reports a lost
                    // connection.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTouch(String data) {
        if (canCtrl) {
            send(data);
        }
    }

    @Override
    public void onKeyEvent(int keyCode) {
        // Keys travel as a log command with a shell-style input line; for example, key code 4
        // gives "input keyevent KEYCODE_BACK".
        sendCommand("log", "input keyevent " + KeyEvent.keyCodeToString(keyCode));
    }

    @Override
    public void setUserInfo(XBYUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public XBYUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void sendUserInfo(long orderId) {
        // Nothing is sent until setUserInfo has been called, and the order id is written into the
        // shared object itself before it is serialised.
        if (userInfo != null) {
            userInfo.OrderId = orderId;
            sendCommand("userInfo", new Gson().toJson(userInfo));
        }
    }

    @Override
    public void switchCtrl(boolean canCtrl) {
        // This affects only onTouch; commands and key events still go through.
        this.canCtrl = canCtrl;
    }

    @Override
    public boolean isCanCtrl() {
        return canCtrl;
    }

    @Override
    public void sendCommand(String msgType, String command) {
        send(SocketHelper.getCommandRequestMsgJson(msgType, command, deviceToken));
    }

    @Override
    public void release() {
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        // shutdown still runs writes already queued; with the socket closed they fail and are only
        // printed.
        writer.shutdown();
    }
}
