/*
 * Part of the cloud stand-in (see CloudStandIn): the web pages that the preset names (plain pages;
 * as billing, every payment is unpaid), the device-info upload, and the internal tools' calls:
 * device/order query, debug-encoder pin, the device address table (mobileinfo.zip) and the
 * device-state query (on port 28001; the manifest's MOBILE_INFO_URL and DEVICE_STATE_URL name the last two).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MiscApi {

    /** The preset's pages where something is bought: they hand the payment to Alipay through the app. */
    private static final List<String> PAY_PAGES = Arrays.asList("PayPage", "VMonthCardPayPage", "GMonthCardPayPage",
            "MonthCardRenewPage", "ExtendedCapacityPage", "MonthCardUpgradePage", "BuyExService");

    private MiscApi() {
    }

    static void register(final CloudStandIn s) {
        @SuppressWarnings("unchecked")
        Map<String, Object> h5 = (Map<String, Object>) StartApi.preset(s).get("H5Page");
        List<String> pages = new ArrayList<>(h5.keySet());
        pages.addAll(Arrays.asList("ChangeServiceRule", "BuyExService")); // the preset's rule page, the extension services' buy page
        for (final String page : pages) {
            s.on("h5/" + page, req -> page(s, page, req));
        }
        // Where a payment's page goes after the app reports it paid: the billing has no payment on record.
        s.on("h5/PayResult", req -> html("支付结果", "<p>订单 " + esc(req.get("OrderId")) + "：未支付</p>"));

        s.on("App/SyncDeviceInfo", req -> {
            s.state.deviceInfos.add(new LinkedHashMap<>(req.params));
            return CloudStandIn.ok(null);
        });

        // Internal tools. A cloud phone's device is "Phone-<order id>"; its addresses are on this machine.
        // The internal tool asks without an account (it is behind its own password) and sees every
        // device; a caller that names its account sees only its own.
        s.on("Device/Order", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null && !req.get("UCID").isEmpty()) return CloudStandIn.fail(15, "请先登录");
            List<String> codes = Arrays.asList(req.get("DeviceCodes").split(","));
            List<String> orders = Arrays.asList(req.get("OrderIds").split(","));
            List<Object> found = new ArrayList<>();
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if ((a == null || p.ucid.equals(a.ucid))
                        && (codes.contains(device(p)) || orders.contains(String.valueOf(p.orderId)))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("OrderId", p.orderId);
                    m.put("DeviceCode", device(p));
                    m.put("DeviceRegion", 1);
                    found.add(m);
                }
            }
            return found.isEmpty() ? CloudStandIn.fail(4, "无数据") : CloudStandIn.ok(found);
        });
        s.on("StreamServer/SetDebugOrder", req -> {
            long id = req.getLong("OrderId");
            if (s.state.phones.stream().noneMatch(p -> p.orderId == id)) return CloudStandIn.fail(0, "订单不存在");
            if ("2".equals(req.get("SetOrDelete"))) {
                s.state.debugOrders.remove(id);
            } else {
                Map<String, Object> pin = new LinkedHashMap<>();
                pin.put("ESIP", req.get("ESIP"));
                pin.put("ServerType", req.getLong("ServerType"));
                pin.put("Until", System.currentTimeMillis() + req.getLong("EffectiveTimes") * 60000L);
                s.state.debugOrders.put(id, pin);
            }
            return CloudStandIn.ok("");
        });
        s.on("DevOps/App/mobileinfo.zip", req -> addressTable(s));
        startDeviceStateServer(s);
    }

    /**
     * The device-state server takes its query as raw JSON in the URL ("?data={...}"), which the JDK's
     * HttpServer refuses: it gets a small socket server of its own, on the port of the address it replaces.
     */
    static final int DEVICE_STATE_PORT = 28001;
    private static ServerSocket deviceStateServer;

    private static synchronized void startDeviceStateServer(final CloudStandIn s) {
        if (deviceStateServer != null) return;
        try {
            deviceStateServer = new ServerSocket(DEVICE_STATE_PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            CloudStandIn.log("device-state server not started: " + e);
            return;
        }
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket c = deviceStateServer.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
                    String target = in.readLine().split(" ")[1];
                    for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                        // headers: none needed
                    }
                    s.state.requests.add("protocol");
                    String data = URLDecoder.decode(target.substring(target.indexOf("data=") + 5), "UTF-8");
                    byte[] body = new Gson().toJson(deviceState(s, data)).getBytes(StandardCharsets.UTF_8);
                    OutputStream out = c.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } catch (IOException | RuntimeException e) {
                    CloudStandIn.log("device-state: " + e);
                }
            }
        }, "device-state");
        t.setDaemon(true);
        t.start();
    }

    static String device(CloudStandIn.CloudPhone p) {
        return "Phone-" + p.orderId;
    }

    /** The device address table: a zip of mobileinfo.txt, one tab-separated CRLF row a device. */
    private static byte[] addressTable(CloudStandIn s) {
        int port = java.net.URI.create(s.baseUrl()).getPort();
        StringBuilder rows = new StringBuilder("PhoneID\tIMEI\tHost\tLocalIp\tAdbPort\tDeviceIp\tDevicePort\tStreamIp\tStreamPort\tNodeId\tDeviceTcpPort\r\n");
        for (CloudStandIn.CloudPhone p : s.state.phones) {
            rows.append(device(p)).append("\t86").append(p.orderId).append("\tcloud\t127.0.0.1\t5555\t127.0.0.1\t")
                    .append(port).append("\t127.0.0.1\t").append(port).append("\tnode-1\t").append(port).append("\r\n");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("mobileinfo.txt"));
            zip.write(rows.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The device-state protocol: req_qurey_device_by_phoneid answers the named devices' addresses. */
    private static Map<String, Object> deviceState(CloudStandIn s, String data) {
        JsonObject req = JsonParser.parseReader(new JsonReader(new StringReader(data))).getAsJsonObject();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("protocol", "res_qurey_device_by_phoneid");
        List<Object> rows = new ArrayList<>();
        boolean known = "req_qurey_device_by_phoneid".equals(req.get("protocol").getAsString());
        if (known) {
            String addr = "127.0.0.1:" + java.net.URI.create(s.baseUrl()).getPort();
            for (JsonElement id : req.getAsJsonArray("phoneids")) {
                for (CloudStandIn.CloudPhone p : s.state.phones) {
                    if (id.isJsonPrimitive() && device(p).equals(id.getAsString())) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("phone", device(p));
                        row.put("stream", addr);
                        row.put("c3stream", addr);
                        row.put("ctrl", addr);
                        row.put("adb", "127.0.0.1:5555");
                        row.put("param", addr);
                        row.put("c3param", addr);
                        row.put("type", 1);
                        row.put("nodeid", "node-1");
                        row.put("imei", "86" + p.orderId);
                        rows.add(row);
                    }
                }
            }
        }
        res.put("success", known && !rows.isEmpty());
        res.put("rows", rows);
        return res;
    }

    private static String page(CloudStandIn s, String page, CloudStandIn.Req req) {
        if (!PAY_PAGES.contains(page)) return html(page, "<p>" + page + "</p>");
        String payInfo = "subject=" + page + "&UCID=" + req.get("UCID") + "&OrderId=" + req.get("OrderId");
        return html(page, "<p>" + page + "</p><button onclick=\"VipPayJsCallAndroid.aliPay('" + esc(payInfo)
                + "','" + s.baseUrl() + "h5/PayResult')\">支付宝支付</button>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "<button onclick=\"JsCallAndroid.closePage()\">关闭</button>"
                + "<script>JsCallAndroid.setTitle(document.title)</script></body></html>";
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
