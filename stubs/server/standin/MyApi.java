/*
 * Part of the cloud stand-in (see CloudStandIn): what the My tab and its screens ask: coupon
 * counts, unread coupons and coupon activities, redeem codes (cards, coupons, a month card or an
 * extension service into a cloud phone), month-order and extension-order lists,
 * the order list, notices and user messages (paged), feedback, app reports, abnormal-order
 * notices, patch codes and their push to cloud phones, the update's APK, and the API test call.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MyApi {

    private static final Gson GSON = new Gson();
    private static final CloudStandIn.Handler NOT_LOGGED_IN = req -> CloudStandIn.fail(15, "请先登录");

    private MyApi() {
    }

    /** A handler that runs only for a logged-in caller. */
    private interface AccountHandler {
        Object handle(CloudStandIn.Req req, CloudStandIn.Account a);
    }

    private static void onAccount(CloudStandIn s, String path, AccountHandler h) {
        s.on(path, req -> {
            CloudStandIn.Account a = s.caller(req);
            return a == null ? NOT_LOGGED_IN.handle(req) : h.handle(req, a);
        });
    }

    static void register(final CloudStandIn s) {
        // ---- coupons ----
        onAccount(s, "App/NoReadCouponRedeemCode", (req, a) -> {
            List<Map<String, Object>> unread = new ArrayList<>();
            for (Map<String, Object> c : a.coupons) {
                if (!Boolean.TRUE.equals(c.get("Read"))) {
                    unread.add(new LinkedHashMap<>(c));
                    c.put("Read", true);
                }
            }
            return CloudStandIn.ok(couponReply(a, unread));
        });
        onAccount(s, "App/CouponActivity", (req, a) -> {
            String key = req.get("Key");
            List<Map<String, Object>> given = new ArrayList<>();
            List<Map<String, Object>> coupons = s.state.couponActivities.get(key);
            if (coupons != null && !a.collectedActivities.contains(key)) {
                a.collectedActivities.add(key);
                for (Map<String, Object> c : coupons) {
                    Map<String, Object> mine = new LinkedHashMap<>(c);
                    mine.put("ID", s.newId());
                    mine.put("Read", true);
                    a.coupons.add(mine);
                    given.add(mine);
                }
            }
            return CloudStandIn.ok(couponReply(a, given));
        });

        // ---- redeem codes ----
        onAccount(s, "App/ExchangeCard", (req, a) -> {
            String code = req.get("ExchangeCode").trim();
            Map<String, Object> card = s.state.redeemCodes.get(code);
            if (card == null) return CloudStandIn.fail(0, "兑换码无效或已使用");
            int type = intOf(card.get("CardType"));
            Map<String, Object> d = new LinkedHashMap<>(card);
            Map<String, Object> reply = CloudStandIn.ok(d);
            if (card.get("ServiceCode") == null && type == 1) {
                Map<String, Object> coupon = new LinkedHashMap<>(card);
                coupon.put("ID", s.newId());
                coupon.put("CDKey", code);
                a.coupons.add(coupon);
                s.state.redeemCodes.remove(code);
                reply.put("msg", "兑换成功，优惠券已放入账户");
            } else if (card.get("ServiceCode") == null && type == 3) {
                a.voucherCards++;
                s.state.redeemCodes.remove(code);
                reply.put("msg", "兑换成功，体验卡已放入账户");
            } else {
                // A month card or an extension service goes into a cloud phone the user picks next.
                reply.put("msg", "请选择要兑换的云手机");
            }
            return reply;
        });
        onAccount(s, "App/ExchangeMonthCard", (req, a) -> {
            String code = req.get("ExchangeCode").trim();
            Map<String, Object> card = s.state.redeemCodes.get(code);
            if (card == null) return CloudStandIn.fail(0, "兑换码无效或已使用");
            CloudStandIn.CloudPhone p = phoneOf(s, a, req.getLong("OrderID"));
            if (p == null) return CloudStandIn.fail(0, "设备不存在");
            long days = card.containsKey("Days") ? intOf(card.get("Days")) : 30;
            long add = days * 24L * 3600 * 1000;
            Object service = card.get("ServiceCode");
            if (service != null) {
                Long end = p.services.get(service.toString());
                if (end == null) return CloudStandIn.fail(0, "该设备没有此服务");
                p.services.put(service.toString(), Math.max(end, System.currentTimeMillis()) + add);
            } else {
                if (p.monthCardType != intOf(card.get("CardType"))) return CloudStandIn.fail(0, "设备类型不符");
                p.endTimeMillis = Math.max(p.endTimeMillis, System.currentTimeMillis()) + add;
            }
            s.state.redeemCodes.remove(code);
            Map<String, Object> reply = CloudStandIn.ok(null);
            reply.put("msg", "兑换成功，已延长" + days + "天");
            return reply;
        });

        // ---- order lists ----
        onAccount(s, "HWYOrder/OrderList", (req, a) -> {
            long id = req.getLong("OrderId");
            List<Object> list = new ArrayList<>();
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if (p.ucid.equals(a.ucid) && (id <= 0 || p.orderId == id)) list.add(StartApi.order(p));
            }
            return CloudStandIn.ok(orderList(list));
        });
        onAccount(s, "HWYOrder/MonthOrderList", (req, a) -> {
            int cardType = (int) req.getLong("CardType");
            List<Object> list = new ArrayList<>();
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if (p.ucid.equals(a.ucid) && p.monthCardType == cardType && p.endTimeMillis > System.currentTimeMillis()) {
                    list.add(StartApi.order(p));
                }
            }
            return CloudStandIn.ok(orderList(list));
        });
        onAccount(s, "exs/ExServicesOrderList", (req, a) -> {
            String code = req.get("ServiceCode");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            List<Object> list = new ArrayList<>();
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                Long end = p.services.get(code);
                if (p.ucid.equals(a.ucid) && end != null) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("OrderId", p.orderId);
                    o.put("UCID", a.realUcid);
                    o.put("OrderIdPrefix", "V-");
                    o.put("OrderIdSuffix", "");
                    o.put("ExpireTime", f.format(new Date(end)));
                    o.put("CardType", p.monthCardType);
                    o.put("OrderRemark", p.remark);
                    list.add(o);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ExtendServiceName", code);
            d.put("ExtendServiceOrders", list);
            return CloudStandIn.ok(d);
        });

        // ---- messages ----
        s.on("App/NoticeMsgs", req -> CloudStandIn.ok(page(req, s.state.notices)));
        onAccount(s, "App/UserMsgs", (req, a) -> {
            a.sysMsgNum = 0;
            return CloudStandIn.ok(page(req, a.userMsgs));
        });

        // ---- feedback, reports, abnormal-order notices ----
        s.on("App/AppFeedBack", req -> {
            if (req.get("FContent").trim().isEmpty()) return CloudStandIn.fail(0, "反馈内容不能为空");
            s.state.feedbacks.add(fields(req, "UCID", "FType", "FContent"));
            Map<String, Object> reply = CloudStandIn.ok(null);
            reply.put("msg", "感谢您的反馈");
            return reply;
        });
        s.on("App/FillDemolitionLog", req -> {
            if (req.get("AppName").trim().isEmpty()) return CloudStandIn.fail(0, "请填写应用名称");
            s.state.reports.add(fields(req, "UCID", "AppName", "DemoReason", "DemoUrl"));
            Map<String, Object> reply = CloudStandIn.ok(null);
            reply.put("msg", "举报已提交");
            return reply;
        });
        onAccount(s, "App/DevAbnormalRemind", (req, a) -> {
            List<Map<String, Object>> orders = GSON.fromJson(req.get("orders"),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            for (Map<String, Object> o : orders) {
                long id = ((Number) o.get("OrderId")).longValue();
                int remind = Boolean.TRUE.equals(o.get("IsRemind")) ? 1 : 0;
                if (id == 0) {
                    a.abnormalRemind = remind;
                } else {
                    CloudStandIn.CloudPhone p = phoneOf(s, a, id);
                    if (p == null) return CloudStandIn.fail(0, "设备不存在");
                    p.abnormalRemind = remind;
                }
            }
            return CloudStandIn.ok(null);
        });

        // ---- patches ----
        s.on("App/PatchCode", req -> {
            List<Object> list = new ArrayList<>();
            for (String code : strings(req.get("PatchCodes"))) {
                list.add(patchStatus(0, code, s.state.patchCodes.contains(code) ? 1 : 0));
            }
            return CloudStandIn.ok(list);
        });
        onAccount(s, "App/PushPatch", (req, a) -> {
            List<String> codes = strings(req.get("PatchCodes"));
            for (String code : codes) {
                if (!s.state.patchCodes.contains(code)) return CloudStandIn.fail(0, "补丁码错误：" + code);
            }
            List<Object> list = new ArrayList<>();
            for (String id : strings(req.get("OrderIds"))) {
                CloudStandIn.CloudPhone p = phoneOf(s, a, Long.parseLong(id));
                if (p == null) {
                    list.add(patchStatus(Long.parseLong(id), "", 3));
                } else {
                    p.patchCode = String.join("\n", codes);
                    p.patchStartMillis = System.currentTimeMillis();
                    list.add(patchStatus(p.orderId, p.patchCode, 1));
                }
            }
            return CloudStandIn.ok(list);
        });
        onAccount(s, "App/PatchOrder", (req, a) -> {
            List<Object> list = new ArrayList<>();
            for (String id : strings(req.get("OrderIds"))) {
                CloudStandIn.CloudPhone p = phoneOf(s, a, Long.parseLong(id));
                int status = p == null || p.patchCode == null ? 0
                        : System.currentTimeMillis() - p.patchStartMillis < s.state.patchMillis ? 1 : 2;
                list.add(patchStatus(Long.parseLong(id), p == null ? "" : p.patchCode, status));
            }
            return CloudStandIn.ok(list);
        });

        // ---- the update's APK ----
        s.on("ddy.apk", req -> s.state.updateApk != null ? s.state.updateApk : CloudStandIn.fail(404, "no new version"));

        // ---- the API test screen's call: apps changed since the timestamp (none here) ----
        s.on("AppMarket/Apps", req -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Apps", new ArrayList<>());
            d.put("LastUpdateTimestamp", System.currentTimeMillis() / 1000);
            return CloudStandIn.ok(d);
        });
    }

    /** Coupon and experience-card counts of the account (zero for no account). */
    static Map<String, Object> couponCounts(CloudStandIn.Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("CouponCardNum", a == null ? 0 : a.coupons.size());
        d.put("VoucherCardNum", a == null ? 0 : a.voucherCards);
        return d;
    }

    private static Map<String, Object> couponReply(CloudStandIn.Account a, List<Map<String, Object>> datas) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("CouponCountCardNum", a.coupons.size());
        d.put("ExchangeCouponCardNum", a.voucherCards);
        d.put("RedeemCodeImg", null);
        d.put("Datas", datas);
        return d;
    }

    private static Map<String, Object> orderList(List<Object> list) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("OrderList", list);
        return d;
    }

    private static Map<String, Object> page(CloudStandIn.Req req, List<? extends Map<String, Object>> all) {
        int size = (int) Math.max(1, req.getLong("PageSize"));
        int pageNo = (int) Math.max(1, req.getLong("CurrentPage"));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("IsLastPage", to >= all.size());
        d.put("LastReadTime", System.currentTimeMillis() / 1000);
        d.put("DataList", new ArrayList<>(all.subList(from, to)));
        return d;
    }

    private static Map<String, Object> patchStatus(long orderId, String code, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OrderId", orderId);
        m.put("PatchCode", code);
        m.put("Status", status);
        return m;
    }

    private static CloudStandIn.CloudPhone phoneOf(CloudStandIn s, CloudStandIn.Account a, long orderId) {
        for (CloudStandIn.CloudPhone p : s.state.phones) {
            if (p.orderId == orderId && p.ucid.equals(a.ucid)) return p;
        }
        return null;
    }

    private static Map<String, String> fields(CloudStandIn.Req req, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, req.get(k));
        return m;
    }

    /** A JSON list parameter as strings ("[\"A\",\"B\"]" or "[1,2]"). */
    private static List<String> strings(String json) {
        List<String> out = new ArrayList<>();
        if (json.isEmpty()) return out;
        for (Object o : GSON.fromJson(json, List.class)) {
            out.add(o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o));
        }
        return out;
    }

    private static int intOf(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : o == null ? 0 : Integer.parseInt(o.toString());
    }
}
