/*
 * Part of the cloud stand-in (see CloudStandIn): one cloud phone's operations and the device lock.
 * Start (only the caller's own phone, not expired; a phone with no card of its own runs on the
 * account's time, which the stand-in never has: not enough duration), restart, reset, remark,
 * delete (an abnormal phone), replace (automatic or by hand, at most once by hand), data-recovery
 * retry, repair, diagnostic logs; the account's pattern lock (create, change, check, off, reset by
 * SMS code) and each phone's lock. The start reply gives the device's addresses on this program.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class OrderApi {

    /** Statuses of a faulty phone, which can be replaced or repaired (4 can also be deleted). */
    private static final List<Integer> ABNORMAL = Arrays.asList(6, 4, -5, -6, -7, -8);
    private static final Random RANDOM = new Random();

    private OrderApi() {
    }

    interface Op {
        Object apply(CloudStandIn.Account a, CloudStandIn.CloudPhone p);
    }

    static void register(final CloudStandIn s) {
        s.on("HWYOrder/Start", req -> onPhone(s, req, (a, p) -> {
            if (p.endTimeMillis == 0) return CloudStandIn.fail(5, "设备时长不足，请先充值");
            if (expired(p)) return CloudStandIn.fail(10, "时长卡已过期");
            if (p.status != 2 && p.status != 14) return CloudStandIn.fail(0, "设备当前状态不可启动");
            return CloudStandIn.ok(started(s, p));
        }));
        s.on("HWYOrder/Reboot", req -> onRunning(s, req, (a, p) -> {
            DeviceApi.restart(p, DeviceApi.REBOOTING);
            return done("重启成功");
        }));
        s.on("HWYOrder/Reset", req -> onRunning(s, req, (a, p) -> {
            DeviceApi.restart(p, DeviceApi.RESETTING);
            return done("重置成功");
        }));
        s.on("HWYOrder/EditOrderRemark", req -> onPhone(s, req, (a, p) -> {
            p.remark = req.get("OrderRemark").trim();
            return done("修改成功");
        }));
        s.on("HWYOrder/Delete", req -> onPhone(s, req, (a, p) -> {
            if (p.status != 4) return CloudStandIn.fail(0, "只能删除异常设备");
            s.state.phones.remove(p);
            return done("删除成功");
        }));
        // A faulty phone moves to a new device: at once (it is running there) or by hand, keeping its data.
        s.on("HWYOrder/ChangeDevice", req -> onFaulty(s, req, (a, p) -> {
            p.status = 2;
            return CloudStandIn.ok(started(s, p));
        }));
        s.on("HWYOrder/ManualChangeDevice", req -> onFaulty(s, req, (a, p) -> {
            if (p.manualChanges > 0) return CloudStandIn.fail(100, s.baseUrl() + "h5/BuyChangeCount?OrderId=" + p.orderId);
            p.manualChanges++;
            p.status = 12;
            return done("设备更换中，数据恢复中");
        }));
        s.on("HWYOrder/RetryDataRecovery", req -> onFaulty(s, req, (a, p) -> {
            if (p.status != -7) return CloudStandIn.fail(0, "设备当前无需恢复数据");
            p.status = 12;
            return done("已重新恢复数据");
        }));
        s.on("HWYOrder/AttemptRepair", req -> onFaulty(s, req, (a, p) -> {
            p.status = 13;
            return done("设备维修中");
        }));
        s.on("HWYOrder/OrderLogsRecord", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            for (JsonElement e : JsonParser.parseString(req.get("Logs")).getAsJsonArray()) {
                JsonObject log = e.getAsJsonObject();
                CloudStandIn.CloudPhone p = phone(s, a, log.get("OrderId").getAsLong());
                if (p == null) return CloudStandIn.fail(0, "设备不存在");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("OrderId", p.orderId);
                m.put("ErrorMsg", text(log, "ErrorMsg"));
                m.put("ScreenShot", text(log, "ScreenShot"));
                s.state.orderLogs.add(m);
            }
            return done("日志已提交");
        });

        // The device lock: one pattern per account, then a lock per phone.
        s.on("Device/LockerEnable", req -> onAccount(s, req, a -> {
            long id = req.getLong("OrderID");
            CloudStandIn.CloudPhone p = phone(s, a, id);
            return lock(a.lockPwd != null && (id == 0 || p != null && p.locked));
        }));
        s.on("Device/UpdateOrderLocker", req -> onAccount(s, req, a -> {
            CloudStandIn.CloudPhone p = phone(s, a, req.getLong("OrderID"));
            if (p == null) return CloudStandIn.fail(0, "设备不存在");
            if (a.lockPwd == null) return CloudStandIn.fail(0, "请先设置图案密码");
            p.locked = Boolean.parseBoolean(req.get("IsEnable"));
            return lock(p.locked);
        }));
        s.on("Device/LockerCreate", req -> onAccount(s, req, a -> {
            if (a.lockPwd != null) return CloudStandIn.fail(0, "设备锁已开启");
            return setPattern(a, req.get("LockerPwd"), "设备锁已开启");
        }));
        s.on("Device/LockerUpdate", req -> onAccount(s, req, a -> {
            if (a.lockPwd == null) return CloudStandIn.fail(0, "设备锁未开启");
            return setPattern(a, req.get("LockerPwd"), "图案密码已修改");
        }));
        s.on("Device/LockerCheck", req -> onAccount(s, req, a -> a.lockPwd != null && a.lockPwd.equals(req.get("LockerPwd"))
                ? done("") : CloudStandIn.fail(0, "图案密码错误，请重新绘制")));
        s.on("Device/LockerClear", req -> onAccount(s, req, a -> lockOff(s, a, "设备锁已关闭")));
        s.on("Device/OrderLockerClear", req -> onAccount(s, req, a -> {
            CloudStandIn.CloudPhone p = phone(s, a, req.getLong("OrderID"));
            if (p == null) return CloudStandIn.fail(0, "设备不存在");
            p.locked = false;
            return done("已解除锁定");
        }));
        // A forgotten pattern: a code by SMS to the account's own phone turns the lock off.
        s.on("Device/SendLockerResetMsg", req -> onAccount(s, req, a -> {
            if (a.phone.isEmpty() || !a.phone.equals(req.get("PhoneNumber"))) return CloudStandIn.fail(0, "请使用绑定的手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.state.smsCodes.put("lockreset:" + a.phone, code);
            CloudStandIn.log("SMS to " + a.phone + " (lockreset): verification code " + code);
            return done("验证码已发送");
        }));
        s.on("Device/LockerReset", req -> onAccount(s, req, a -> {
            String code = req.get("VerifyCode");
            if (!a.phone.equals(req.get("Phone")) || code.isEmpty() || !s.state.smsCodes.remove("lockreset:" + a.phone, code)) {
                return CloudStandIn.fail(0, "验证码错误");
            }
            return lockOff(s, a, "设备锁已重置，请重新设置");
        }));
    }

    /** Whether the phone's own card has run out (a phone with no card of its own has none to run out). */
    static boolean expired(CloudStandIn.CloudPhone p) {
        return p.endTimeMillis != 0 && p.endTimeMillis <= System.currentTimeMillis();
    }

    /**
     * The start reply: the order and where its device answers: WebRTC signalling and the control
     * WebSocket (ProxyUrl), ICE and the stream on the live server (LiveApi), the command socket on
     * this program's address unless the phone has its own.
     */
    private static Map<String, Object> started(CloudStandIn s, CloudStandIn.CloudPhone p) {
        String proxy = LiveApi.proxyUrl(p);
        Map<String, Object> o = StartApi.order(p);
        o.put("PullStreamTcpUrl", proxy.replaceAll("/signal$", "/stream"));
        o.put("PullStreamParam", "");
        o.put("ProxyUrl", proxy);
        o.put("IceServers", proxy.replaceAll("^ws://([^/]*)/.*", "stun:$1"));
        o.putIfAbsent("DeviceTcpHost", s.baseUrl().replaceAll("^http://|/$", ""));
        return o;
    }

    private static Object onAccount(CloudStandIn s, CloudStandIn.Req req, java.util.function.Function<CloudStandIn.Account, Object> op) {
        CloudStandIn.Account a = s.caller(req);
        return a == null ? CloudStandIn.fail(15, "登录已失效，请重新登录") : op.apply(a);
    }

    /** The operation on the caller's own phone named by OrderId. */
    private static Object onPhone(CloudStandIn s, CloudStandIn.Req req, Op op) {
        return onAccount(s, req, a -> {
            CloudStandIn.CloudPhone p = phone(s, a, req.getLong("OrderId"));
            return p == null ? CloudStandIn.fail(0, "设备不存在") : op.apply(a, p);
        });
    }

    private static Object onRunning(CloudStandIn s, CloudStandIn.Req req, Op op) {
        return onPhone(s, req, (a, p) -> {
            if (expired(p)) return CloudStandIn.fail(10, "时长卡已过期");
            return p.status == 2 || p.status == 14 ? op.apply(a, p) : CloudStandIn.fail(0, "设备当前状态不可操作");
        });
    }

    private static Object onFaulty(CloudStandIn s, CloudStandIn.Req req, Op op) {
        return onPhone(s, req, (a, p) -> ABNORMAL.contains(p.status) ? op.apply(a, p)
                : CloudStandIn.fail(0, "目前暂不支持非设备异常时的设备更换"));
    }

    private static CloudStandIn.CloudPhone phone(CloudStandIn s, CloudStandIn.Account a, long orderId) {
        for (CloudStandIn.CloudPhone p : s.state.phones) {
            if (p.orderId == orderId && p.ucid.equals(a.ucid)) return p;
        }
        return null;
    }

    private static Object setPattern(CloudStandIn.Account a, String pattern, String msg) {
        if (!pattern.matches("[0-8]{4,9}")) return CloudStandIn.fail(0, "图案至少连接4个点");
        a.lockPwd = pattern;
        return done(msg);
    }

    /** The account's lock off: no pattern, and none of its phones locked. */
    private static Object lockOff(CloudStandIn s, CloudStandIn.Account a, String msg) {
        a.lockPwd = null;
        for (CloudStandIn.CloudPhone p : s.state.phones) if (p.ucid.equals(a.ucid)) p.locked = false;
        return done(msg);
    }

    private static Map<String, Object> lock(boolean isLock) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("IsLock", isLock);
        return CloudStandIn.ok(d);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> done(String msg) {
        Map<String, Object> m = CloudStandIn.ok(new LinkedHashMap<>());
        m.put("msg", msg);
        return m;
    }
}
