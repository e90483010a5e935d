/*
 * Framing of the device command socket (the cloud phone's "DeviceTcpHost"/"DeviceHost"):
 * plain TCP to "ip:port" (a leading "scheme://" is ignored). Each side sends one JSON object per
 * line, UTF-8, terminated by '\n'. The client's first line registers it with its device token:
 *   {"type":0,"token":"<token>"}
 * then each request is a CommandRequestInfo (subclasses add their own fields):
 *   {"type":101,"token":"<token>","command":"<name>","data":"<text>"}
 * and each line from the device is a CommandResponseInfo: {"code":1,"command":"<name>","data":"<text>"}.
 * Either side may close the connection at any time.
 */
package com.zalrezo.ddy.media.oksocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrezo.ddy.media.bean.CommandRequestInfo;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.bean.socket.ControlRequest;
import com.zalrezo.ddy.media.constant.ConstantValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * A command channel to one cloud phone; it connects when created. Listener calls arrive on the
 * main thread.
 */
public class ControlSocket {
    /**
     * Milliseconds allowed for the TCP connect only; reads have no timeout, so the reader thread
     * blocks until a line arrives, the stream ends or the socket is closed.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private final String host;
    private final String token;
    private final IControlSocketListener.OnCommandResponseInfoMessageListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs connect, every write and the close task in submission order. A message
     * sent before the connection is up waits behind connect and goes out after the register line.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    /**
     * It is written on the writer thread and read by the reader thread and the close task, hence
     * volatile.
     */
    private volatile Socket socket;
    /**
     * It is set by close() or finish(); after that, sendMsg drops messages without any callback.
     */
    private volatile boolean closed;

    public ControlSocket(String host, String token, IControlSocketListener.OnCommandResponseInfoMessageListener listener) {
        this.host = host;
        // Gson leaves out null fields, so a null token would drop the "token" key. With "" the key
        // is always present.
        this.token = token == null ? "" : token;
        this.listener = listener;
        // Connecting happens on the writer thread, so the constructor returns at once and the
        // result arrives as onConnected or onFailure.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    private void connect() {
        try {
            String ip = SocketHelper.getSocketIP(host);
            int port = SocketHelper.getSocketPort(host);
            if (TextUtils.isEmpty(ip) || port <= 0) {
                throw new IllegalArgumentException("bad address: " + host);
            }
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            socket = s;
            ControlRequest register = new ControlRequest();
            register.type = ConstantValue.REQUEST_TYPE_REGIST;
            // Register is written on the writer thread before the reader starts and before
            // onConnected is posted, so it is always the first line the device receives.
            writeLine(SocketHelper.getControlRequestJson(register, token));
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "ControlSocket-read");
            // As a daemon, the reader does not keep the process alive while it blocks in readLine.
            reader.setDaemon(true);
            reader.start();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onConnected(ControlSocket.this);
                    }
                }
            });
        } catch (final Exception e) {
            fail(e);
        }
    }

    private void read() {
        // This is the reason reported when readLine returns null, meaning the device ended the
        // stream.
        String reason = "closed by device";
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // A line that is not valid JSON makes Gson throw. That leaves the loop, and the
                // connection ends the same way an I/O error would.
                final CommandResponseInfo info = gson.fromJson(line, CommandResponseInfo.class);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && info != null) {
                            listener.onMessage(info, ControlSocket.this);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // close() closes the socket, which makes readLine throw. closed is already true then,
            // so only onClosed is reported, with the exception message, and no onFailure.
            reason = e.getMessage();
            if (!closed) {
                fail(e);
            }
        }
        // It is reached after both end-of-stream and errors; finish guards itself, so onClosed is
        // posted once.
        finish(reason);
    }

    /**
     * Sends one raw JSON line.
     */
    public void sendMsg(final String json) {
        if (closed || writer.isShutdown()) {
            return;
        }
        try {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeLine(json);
                        // One onSended is posted for each line written successfully.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSended(ControlSocket.this);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A failed write reports onFailure but leaves the socket open; the
                        // reader's loop decides when the connection ends.
                        fail(e);
                    }
                }
            });
        } catch (RejectedExecutionException ignored) {
            // closed meanwhile
        }
    }

    /**
     * Sends a command request {"command":command,"data":data}.
     */
    public void sendMsg(String command, String data) {
        sendMsg(SocketHelper.getCommandRequestMsgJson(command, data, token));
    }

    /**
     * Sends a request bean as JSON of type cls; a CommandRequestInfo without token gets this
     * socket's token.
     */
    public void sendMsg(Object msg, Class cls) {
        // The caller's bean is changed in place: a request with an empty token leaves carrying
        // this socket's token.
        if (msg instanceof CommandRequestInfo && TextUtils.isEmpty(((CommandRequestInfo) msg).token)) {
            ((CommandRequestInfo) msg).token = token;
        }
        // cls chooses the type Gson serializes, so fields declared only in a subclass of cls are
        // not written.
        sendMsg(gson.toJson(msg, cls));
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            // Closing is queued behind writes already submitted, so they go out first. Closing the
            // socket wakes the reader, which calls finish. If the socket was never set, finish is
            // called here so onClosed is still reported.
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (socket != null) {
                            socket.close();
                        } else {
                            finish("closed");
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            // shutdown lets the queued close task run but refuses new tasks.
            writer.shutdown();
        } catch (RejectedExecutionException ignored) {
            // already finished
        }
    }

    private void writeLine(String json) throws Exception {
        Socket s = socket;
        if (s == null || s.isClosed()) {
            throw new IllegalStateException("not connected");
        }
        OutputStream out = s.getOutputStream();
        // Newlines are replaced by spaces so that a raw string passed to sendMsg stays one frame
        // on the line-based protocol.
        out.write((json.replace("\n", " ") + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void fail(final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(ControlSocket.this, e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }
        });
    }

    /**
     * It makes finish run its body at most once, whether the reader or close() gets there first.
     */
    private boolean finished;

    private synchronized void finish(final String reason) {
        if (finished) {
            return;
        }
        finished = true;
        // Setting closed here also stops sendMsg after the device ends the connection.
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        writer.shutdown();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClosed(reason);
                }
            }
        });
    }

    /**
     * Every listener call goes through the main-looper handler, so callbacks run on the main
     * thread in the order they were posted.
     */
    private void post(Runnable r) {
        handler.post(r);
    }
}
