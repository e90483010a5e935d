/*
 * Part of the cloud stand-in (see CloudStandIn): the live view's side of a cloud phone (a device; not
 * rebuilt). A WebSocket server (Java-WebSocket) on 127.0.0.1 answers the start reply's ProxyUrl,
 * ws://127.0.0.1:<port>/device/<OrderId>/signal, for a running phone. Its connections are of two kinds,
 * told apart by their first frame, in the app's signalling envelope {"type":30001,"code":C,"data":"..."}
 * (SignalMsgUtils):
 * - WebRTC signalling, opened by the cloud phone's parameters (code 3): the app's offer (code 1) is
 *   answered with an SDP answer (code 1, one media line for each of the offer's) and one host
 *   candidate for each media line (code 2); the app's candidates (code 2) are kept.
 * - the control channel, opened by the control stream's address (code 4, the device's DeviceTcpHost):
 *   it registers with the device's name ({"type":1,"token":...}), then carries touch events, which the
 *   device records, and commands ({"command","data"}), which the device answers as on its command
 *   socket (DeviceApi); the device sends its clipboard, screen turns and in-phone requests the same way.
 * Every frame the app sends is recorded in the phone's Device. Over HTTP: the live view's receipts
 * (HWYOrder/OrderReceipt) and the root state reported after a start (App/SyncOrderRootStauts).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class LiveApi {

    private static final int SIGNAL = 30001, SDP = 1, CANDIDATE = 2, CONTROL = 4;
    private static final Random RANDOM = new Random();
    private static volatile CloudStandIn standIn;
    private static Server server;

    /** What one connection is: its phone, and whether it is the control channel (else signalling). */
    private static final class Session {
        final CloudStandIn.CloudPhone phone;
        boolean control;
        boolean opened;

        Session(CloudStandIn.CloudPhone phone) {
            this.phone = phone;
        }
    }

    private LiveApi() {
    }

    /**
     * The live view's receipts (HWYOrder/OrderReceipt: ReceiptType 1 started, 2 failed) and the root
     * state that the app reports after a start; the WebSocket server starts once per process, and a
     * reset ends the connections of the old state.
     */
    static synchronized void register(CloudStandIn s) {
        standIn = s;
        s.on("HWYOrder/OrderReceipt", req -> {
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if (p.orderId != req.getLong("OrderId")) continue;
                s.state.receipts.add(new HashMap<>(req.params));
                return CloudStandIn.ok(new LinkedHashMap<>());
            }
            return CloudStandIn.fail(0, "设备不存在");
        });
        s.on("App/SyncOrderRootStauts", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "登录已失效，请重新登录");
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if (p.orderId == req.getLong("OrderId") && p.ucid.equals(a.ucid)) return CloudStandIn.ok(new LinkedHashMap<>());
            }
            return CloudStandIn.fail(0, "设备不存在");
        });
        if (server == null) {
            server = new Server();
            server.setReuseAddr(true);
            server.setDaemon(true);
            server.start();
            try {
                if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("live server did not start");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        for (WebSocket c : server.getConnections()) c.close();
    }

    /** The phone's ProxyUrl: its signalling and control WebSocket. */
    static String proxyUrl(CloudStandIn.CloudPhone p) {
        return "ws://127.0.0.1:" + server.getPort() + "/device/" + p.orderId + "/signal";
    }

    /** The phone's device sends a message on its open control channels (an in-phone request, a screen turn). */
    public static void toControl(CloudStandIn.CloudPhone p, String command, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("code", 101);
        m.addProperty("command", command);
        m.addProperty("data", data);
        send(p, true, m.toString());
    }

    /** The phone's user copies text on the phone: its clipboard changes and goes to the live view. */
    public static void copy(CloudStandIn.CloudPhone p, String text) {
        p.device.clipboard = text;
        toControl(p, "clipboard", text);
    }

    /** A frame as it is, on the phone's open control channels (control) or signalling channels. */
    public static void send(CloudStandIn.CloudPhone p, boolean control, String frame) {
        for (WebSocket c : server.getConnections()) {
            Session s = c.getAttachment();
            if (s != null && s.phone == p && s.opened && s.control == control) c.send(frame);
        }
    }

    /** The phone's device ends its live connections (it restarts). */
    public static void end(CloudStandIn.CloudPhone p) {
        for (WebSocket c : server.getConnections()) {
            Session s = c.getAttachment();
            if (s != null && s.phone == p) c.close(1001, "device restarting");
        }
    }

    private static final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        /** A running phone's path; any other closes. */
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String[] path = conn.getResourceDescriptor().split("/");
            CloudStandIn.CloudPhone phone = null;
            if (path.length == 4 && path[1].equals("device") && path[3].equals("signal")) {
                for (CloudStandIn.CloudPhone p : standIn.state.phones) {
                    if (String.valueOf(p.orderId).equals(path[2]) && (p.status == 2 || p.status == 14) && !OrderApi.expired(p)) phone = p;
                }
            }
            if (phone == null) {
                conn.close(1008, "no such running phone");
                return;
            }
            conn.setAttachment(new Session(phone));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Session s = conn.getAttachment();
            if (s == null) return;
            DeviceApi.Device d = s.phone.device;
            try {
                JsonObject m = JsonParser.parseString(message).getAsJsonObject();
                int type = m.has("type") ? m.get("type").getAsInt() : -1;
                if (!s.opened) {
                    if (type != SIGNAL) throw new IllegalArgumentException("no channel opened");
                    s.control = m.get("code").getAsInt() == CONTROL;
                    s.opened = true;
                }
                if (s.control) control(conn, d, m, message);
                else signal(conn, d, m, message);
            } catch (RuntimeException bad) {
                CloudStandIn.log("live: " + s.phone.orderId + " refused " + message);
                conn.close(1003, "bad frame");
            }
        }

        private void signal(WebSocket conn, DeviceApi.Device d, JsonObject m, String message) {
            d.signals.add(message);
            if (m.get("code").getAsInt() != SDP) return;
            JsonObject offer = JsonParser.parseString(m.get("data").getAsString()).getAsJsonObject();
            if (!offer.get("type").getAsString().equals("offer")) return;
            String ufrag = Long.toHexString(RANDOM.nextLong() & 0xffffffffL);
            String pwd = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            StringBuilder sdp = new StringBuilder("v=0\r\no=- " + RANDOM.nextInt(Integer.MAX_VALUE)
                    + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
            int lines = 0;
            for (String line : offer.get("sdp").getAsString().split("\r\n")) {
                if (line.startsWith("a=group:")) sdp.append(line).append("\r\n");
                if (!line.startsWith("m=")) continue;
                sdp.append(line).append("\r\nc=IN IP4 127.0.0.1\r\na=ice-ufrag:").append(ufrag)
                        .append("\r\na=ice-pwd:").append(pwd).append("\r\na=setup:active\r\na=mid:").append(lines)
                        .append("\r\na=sendonly\r\na=rtcp-mux\r\n");
                lines++;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "answer");
            answer.addProperty("sdp", sdp.toString());
            conn.send(envelope(SDP, answer.toString()));
            for (int i = 0; i < lines; i++) {
                JsonObject candidate = new JsonObject();
                candidate.addProperty("sdpMid", String.valueOf(i));
                candidate.addProperty("sdpMLineIndex", i);
                candidate.addProperty("candidate", "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 "
                        + (40000 + RANDOM.nextInt(10000)) + " typ host generation 0");
                conn.send(envelope(CANDIDATE, candidate.toString()));
            }
        }

        /** After the stream address, the registration with the device's name; then touches and commands. */
        private void control(WebSocket conn, DeviceApi.Device d, JsonObject m, String message) {
            d.received.add(message);
            if (m.has("points")) {
                d.touches.add(message);
            } else if (m.has("command")) {
                String data = m.has("data") && !m.get("data").isJsonNull() ? m.get("data").getAsString() : "";
                String[] answer = DeviceApi.answer(d, m.get("command").getAsString(), data);
                if (answer == null) return;
                JsonObject reply = new JsonObject();
                reply.addProperty("code", Integer.parseInt(answer[0]));
                reply.addProperty("command", m.get("command").getAsString());
                reply.addProperty("data", answer[1]);
                conn.send(reply.toString());
            } else if (m.has("token")) {
                if (!d.phoneName.equals(m.get("token").getAsString())) throw new IllegalArgumentException("not this device");
                d.controlRegistrations++;
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) CloudStandIn.log("live server: " + ex);
        }
    }

    private static String envelope(int code, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", SIGNAL);
        m.addProperty("code", code);
        m.addProperty("data", data);
        return m.toString();
    }
}
