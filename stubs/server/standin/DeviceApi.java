/*
 * Part of the cloud stand-in (see CloudStandIn): the cloud phones as devices, and what the batch
 * tool asks. A cloud phone (a device; not rebuilt) gets its own device command socket on 127.0.0.1,
 * the DeviceTcpHost of its order, framed as the app's ControlSocket writes at its top: one JSON
 * object per line each way; a client first registers ({"type":0|1,"token":...}), then each command
 * ({"command":name,"data":text}) is answered with {"code":1|0,"command":name,"data":text} from the
 * phone's small state (Device): installed apps, running apps, clipboard, key values, the keys
 * pressed; a screenshot is a plain PNG that it draws; a batch install's command ("installApk")
 * installs the APK from the OBS store (ObsApi) and reports its task; a pushed file ("pushFile") is
 * fetched from the OBS store into the phone, a scanned QR text ("qrcode") kept. Touch lines and the
 * like are recorded. For the live view (LiveApi) it also keeps the user's and the phone's info, says whether
 * root is on ("queryRootState"), records the screen, takes quick-game requests ("execremotetar"), takes
 * the microphone's audio ("voiceData", unanswered) and asks for it ("voiceEvent", written first).
 * Reboot and reset (OrderApi's) act on the device: its apps and live streams stop; a reset wipes the
 * user's apps, clipboard and key values.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class DeviceApi {

    /** What OrderApi's reboot and reset ask of a device. */
    static final int REBOOTING = 5, RESETTING = 7;
    /** Names of the key codes that a shell's "input keyevent" also takes as numbers. */
    private static final Map<String, String> KEY_NAMES = new LinkedHashMap<>();

    static {
        String[] names = {"3", "HOME", "4", "BACK", "19", "DPAD_UP", "20", "DPAD_DOWN", "21", "DPAD_LEFT",
                "22", "DPAD_RIGHT", "23", "DPAD_CENTER", "24", "VOLUME_UP", "25", "VOLUME_DOWN", "82", "MENU",
                "187", "APP_SWITCH"};
        for (int i = 0; i < names.length; i += 2) KEY_NAMES.put(names[i], "KEYCODE_" + names[i + 1]);
    }

    /** Device command sockets open in this process; closed when the stand-in resets. */
    private static final List<ServerSocket> OPEN = new CopyOnWriteArrayList<>();
    /** The stand-in whose state the devices read (a batch install's tasks, the OBS store). */
    private static volatile CloudStandIn standIn;

    /** An app on a cloud phone, with the fields of the app's AppInfo. */
    public static class App {
        public String name;
        public String packageName;
        public String icon = "";
        public boolean isSystem;

        public App(String name, String packageName, boolean isSystem) {
            this.name = name;
            this.packageName = packageName;
            this.isSystem = isSystem;
        }
    }

    /** The state of one cloud phone's device. A new phone has only its system apps. */
    public static class Device {
        public final String phoneName = "DEV" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        public final String token = UUID.randomUUID().toString();
        public final List<App> apps = new CopyOnWriteArrayList<>();
        public final Set<String> running = ConcurrentHashMap.newKeySet();
        public volatile String clipboard = "";
        public final Map<String, String> keyValues = new ConcurrentHashMap<>();
        /** Key events pressed, as "KEYCODE_BACK" and the like. */
        public final List<String> keys = new CopyOnWriteArrayList<>();
        /** Every line a client sent, as it came. */
        public final List<String> received = new CopyOnWriteArrayList<>();
        /** Screenshots still to come out empty (a screen not drawn yet). */
        public volatile int blankShots;
        /** A device that has frozen: it takes commands and answers none. */
        public volatile boolean hung;
        /** Reboots asked of it (OrderApi). */
        public volatile int reboots;
        // extension area: files pushed into the phone (its path to the bytes), QR texts its scanner got
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        public final List<String> qrcodes = new CopyOnWriteArrayList<>();
        volatile String host;
        // live view (LiveApi): the signalling frames the app sent, its touches, control channels
        // registered, the user's and the user's phone's info sent, whether root is on, each screen recording's play flag,
        // microphone audio received
        public final List<String> signals = new CopyOnWriteArrayList<>();
        public final List<String> touches = new CopyOnWriteArrayList<>();
        public volatile int controlRegistrations;
        public volatile String userInfo;
        public volatile String phoneInfo;
        public volatile boolean rooted;
        public final List<Boolean> screenRecords = new CopyOnWriteArrayList<>();
        /** Each quick-game request ("execremotetar"), its JSON. */
        public final List<String> tars = new CopyOnWriteArrayList<>();
        public final AtomicLong voiceBytes = new AtomicLong();
        volatile long recordingSince, recordedMillis;
        /** The command socket's open connections, which the device can also write to first. */
        final Set<OutputStream> clients = ConcurrentHashMap.newKeySet();

        public Device() {
            apps.add(new App("设置", "com.android.settings", true));
            apps.add(new App("浏览器", "com.android.browser", true));
        }
    }

    private DeviceApi() {
    }

    static void register(final CloudStandIn s) {
        for (ServerSocket old : OPEN) close(old);
        OPEN.clear();
        standIn = s;
    }

    /** A reboot or reset of the phone (OrderApi's): its apps stop; a reset also wipes what the user put there. */
    static void restart(CloudStandIn.CloudPhone p, int status) {
        Device d = p.device;
        LiveApi.end(p);
        if (status == RESETTING) {
            d.apps.removeIf(app -> !app.isSystem);
            d.clipboard = "";
            d.keyValues.clear();
        } else {
            d.reboots++;
        }
        d.running.clear();
    }

    /** The device fields of an order reply: its name and command socket. */
    static void putDeviceFields(CloudStandIn.CloudPhone p, Map<String, Object> order) {
        order.put("PhoneName", p.device.phoneName);
        order.put("DeviceToken", p.device.token);
        order.put("DeviceTcpHost", host(p));
    }

    /** "127.0.0.1:port" of the phone's command socket, opened on first use. */
    static synchronized String host(final CloudStandIn.CloudPhone p) {
        if (p.device.host != null) return p.device.host;
        try {
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            OPEN.add(server);
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        Thread t = new Thread(() -> serve(p, client), "device-" + p.orderId);
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }, "device-accept-" + p.orderId);
            accept.setDaemon(true);
            accept.start();
            p.device.host = "127.0.0.1:" + server.getLocalPort();
            return p.device.host;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone that is not running (status 2 or 14, not expired) is off: it ends each connection. */
    private static void serve(CloudStandIn.CloudPhone p, Socket client) {
        OutputStream out = null;
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            out = c.getOutputStream();
            p.device.clients.add(out);
            String line;
            while ((line = in.readLine()) != null && (p.status == 2 || p.status == 14) && !OrderApi.expired(p)) {
                if (line.trim().isEmpty()) continue;
                p.device.received.add(line);
                JsonObject msg = JsonParser.parseString(line).getAsJsonObject();
                if (!msg.has("command") || msg.get("command").isJsonNull() || p.device.hung) continue;
                String command = msg.get("command").getAsString();
                String data = msg.has("data") && !msg.get("data").isJsonNull() ? msg.get("data").getAsString() : "";
                String[] answer = command.equals("installApk") ? install(p, msg.getAsJsonObject("Extra"))
                        : answer(p.device, command, data);
                if (answer != null) write(out, Integer.parseInt(answer[0]), command, answer[1]);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what is not JSON: the connection ends
        } finally {
            if (out != null) p.device.clients.remove(out);
        }
    }

    /** The device writes first on each open command connection: it asks for the microphone ("voiceEvent" start, close). */
    public static void push(Device d, String command, String data) {
        for (OutputStream out : d.clients) {
            try {
                write(out, 1, command, data);
            } catch (IOException gone) {
                d.clients.remove(out);
            }
        }
    }

    private static void write(OutputStream out, int code, String command, String data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("command", command);
        reply.addProperty("data", data);
        synchronized (out) {
            out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** {code, data} of one command, from the device's state; null for a stream that is taken without answer. */
    static String[] answer(Device d, String command, String data) {
        switch (command) {
            case "screencap": {
                if (d.blankShots > 0) {
                    d.blankShots--;
                    return ok("");
                }
                JsonObject size = JsonParser.parseString(data).getAsJsonObject();
                return ok(Base64.getEncoder().encodeToString(png(size.get("width").getAsInt(),
                        size.get("height").getAsInt(), d.phoneName.hashCode() | 0x404040)));
            }
            case "getAppsInfo": {
                boolean system = JsonParser.parseString(data).getAsJsonObject().get("system").getAsBoolean();
                List<App> list = new ArrayList<>();
                for (App app : d.apps) if (system || !app.isSystem) list.add(app);
                return ok(new Gson().toJson(list));
            }
            case "runApp": {
                String pkg = JsonParser.parseString(data).getAsJsonObject().get("packageName").getAsString();
                if (find(d, pkg) == null) return new String[]{"0", "app not installed: " + pkg};
                d.running.add(pkg);
                return ok("1");
            }
            case "stopApps":
            case "clearApps":
                d.running.removeAll(packages(data));
                return ok("1");
            case "uninstallApps":
                for (String pkg : packages(data)) {
                    App app = find(d, pkg);
                    if (app != null && !app.isSystem) d.apps.remove(app);
                    d.running.remove(pkg);
                }
                return ok("1");
            case "setClipboard":
                d.clipboard = data;
                return ok("1");
            case "setKeyValue": {
                JsonObject kv = JsonParser.parseString(data).getAsJsonObject();
                d.keyValues.put(kv.get("key").getAsString(), kv.get("value").getAsString());
                return ok("1");
            }
            case "getKeyValue":
                return ok(d.keyValues.getOrDefault(data, ""));
            case "log":
                // a shell line; the device knows key events ("input keyevent KEYCODE_HOME")
                if (data.startsWith("input keyevent ")) {
                    String key = data.substring("input keyevent ".length()).trim();
                    d.keys.add(KEY_NAMES.getOrDefault(key, key));
                    return ok(data);
                }
                return new String[]{"0", "unknown shell command"};
            // extension area: a file put in the OBS store, fetched to the phone's path; a scanned QR text
            case "pushFile":
                return pushFile(d, JsonParser.parseString(data).getAsJsonObject());
            case "qrcode":
                d.qrcodes.add(data);
                return ok("1");
            case "queryRootState":
                return ok(String.valueOf(d.rooted));
            case "userInfo":
                d.userInfo = data;
                return ok("1");
            case "phoneInfo":
                d.phoneInfo = data;
                return ok("1");
            case "voiceData":
                d.voiceBytes.addAndGet(Base64.getDecoder().decode(data).length);
                return null;
            case "execremotetar": {
                // a quick game: the device takes the tar to unpack in localdir and the script to run (it fetches nothing here)
                JsonObject tar = JsonParser.parseString(URLDecoder.decode(data, StandardCharsets.UTF_8)).getAsJsonObject();
                String answer = tar.has("remoteurl") && tar.has("localdir") && tar.has("shellname")
                        ? "started " + tar.get("localdir").getAsString() + "/" + tar.get("shellname").getAsString()
                        : "error: remoteurl, localdir and shellname are needed";
                d.tars.add(tar.toString());
                return ok(URLEncoder.encode(answer, StandardCharsets.UTF_8));
            }
            case "screenrecord": {
                // the live view's recording: play starts or goes on, else it pauses; finished at maxseconds
                JsonObject record = JsonParser.parseString(data).getAsJsonObject();
                boolean play = record.get("play").getAsBoolean();
                long now = System.currentTimeMillis();
                synchronized (d) {
                    if (d.recordingSince > 0) d.recordedMillis += now - d.recordingSince;
                    d.recordingSince = play ? now : 0;
                    d.screenRecords.add(play);
                    JsonObject state = new JsonObject();
                    state.addProperty("finish", d.recordedMillis >= record.get("maxseconds").getAsLong() * 1000);
                    state.addProperty("msg", play ? "recording" : "paused");
                    return ok(state.toString());
                }
            }
            default:
                return new String[]{"0", "unknown command " + command};
        }
    }

    /** extension area: the device fetches the object from the OBS store to its path. */
    static String[] pushFile(Device d, JsonObject o) {
        java.io.File object = ObsApi.object(standIn, o.get("obsKey").getAsString());
        if (!object.isFile()) return new String[]{"0", "no such file"};
        try {
            d.files.put(o.get("remotePath").getAsString(), java.nio.file.Files.readAllBytes(object.toPath()));
            return ok("1");
        } catch (IOException e) {
            return new String[]{"0", e.getMessage()};
        }
    }

    /**
     * A batch install's command (App/BatchInstall made its task): the device fetches the APK from the
     * OBS store, installs it and reports the task's result (1 installed, 2 failed).
     */
    static String[] install(CloudStandIn.CloudPhone p, JsonObject extra) {
        String task = extra.get("TaskID").getAsString();
        for (ObsApi.InstallLog log : standIn.state.installLogs) {
            for (Map<String, Object> device : log.devices) {
                if (!String.valueOf(device.get("TaskID")).equals(task)) continue;
                boolean found = ObsApi.object(standIn, extra.get("OBKey").getAsString()).isFile();
                if (found) {
                    App old = find(p.device, log.appPackage);
                    if (old != null) p.device.apps.remove(old);
                    p.device.apps.add(new App(log.appName, log.appPackage, false));
                }
                device.put("InstallStatus", found ? 1 : 2);
                device.put("InstallRemark", found ? "" : "文件不存在");
                return found ? ok("1") : new String[]{"0", "no such file"};
            }
        }
        return new String[]{"0", "no such task " + task};
    }

    private static String[] ok(String data) {
        return new String[]{"1", data};
    }

    private static App find(Device d, String pkg) {
        for (App app : d.apps) if (app.packageName.equals(pkg)) return app;
        return null;
    }

    private static List<String> packages(String json) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) list.add(e.getAsString());
        return list;
    }

    /** A PNG of one colour (rgb), width x height. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            putInt(header, 0, width);
            putInt(header, 4, height);
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static void close(ServerSocket server) {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
