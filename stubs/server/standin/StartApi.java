/*
 * Part of the cloud stand-in (see CloudStandIn): what the app asks at its start and on its main
 * screen: ad slots, SDK ad config, preset config, auto-login, app update, app shortcuts, coupon
 * counts, update guide, a group's cloud phones and one cloud phone's detail.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StartApi {

    private StartApi() {
    }

    static void register(final CloudStandIn s) {
        final CloudStandIn.State st = s.state;

        s.on("App/Ads", req -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Ads", new ArrayList<>(st.ads));
            d.put("DataVersion", req.getLong("DataVersion"));
            return CloudStandIn.ok(d);
        });
        s.on("App/SDKAds", req -> CloudStandIn.ok(new ArrayList<>()));
        s.on("App/Preset", req -> CloudStandIn.ok(preset(s)));

        s.on("Login/AutoLogin", req -> {
            String token = req.get("AutoLoginToken");
            for (CloudStandIn.Account a : st.accounts.values()) {
                if (!token.isEmpty() && token.equals(a.autoLoginToken)) {
                    a.userToken = UUID.randomUUID().toString();
                    return CloudStandIn.ok(userInfo(s, a));
                }
            }
            return CloudStandIn.fail(15, "登录已失效，请重新登录");
        });

        s.on("App/AppUpdate", req -> {
            if (st.appUpdate != null) return CloudStandIn.ok(st.appUpdate);
            // No newer version is offered: the caller's own version.
            Map<String, Object> same = new LinkedHashMap<>();
            same.put("VersionCode", req.getLong("VersionCode"));
            same.put("UpdateType", 0);
            same.put("UpdateContent", "");
            same.put("Url", "");
            return CloudStandIn.ok(same);
        });
        s.on("AppMarket/AppsShortcut", req -> CloudStandIn.ok(new ArrayList<>(st.appsShortcut)));
        s.on("App/CouponCardInfo", req -> {
            if (s.caller(req) == null) return CloudStandIn.fail(15, "请先登录");
            return CloudStandIn.ok(MyApi.couponCounts(s.caller(req)));
        });
        s.on("App/AppUpdateImg", req -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Img", new ArrayList<>());
            d.put("UpdateVideo", "");
            return CloudStandIn.ok(d);
        });

        s.on("OrderGroup/OrderList", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            long group = req.getLong("GroupID");
            List<Object> list = new ArrayList<>();
            for (CloudStandIn.CloudPhone p : st.phones) {
                if (p.ucid.equals(a.ucid) && (group <= 0 || p.groupId == group)) list.add(order(p));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("StaySendOrderList", new ArrayList<>());
            d.put("OrderList", list);
            return CloudStandIn.ok(d);
        });
        s.on("HWYOrder/OrderDetail", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            long id = req.getLong("OrderId");
            for (CloudStandIn.CloudPhone p : st.phones) {
                if (p.orderId == id && p.ucid.equals(a.ucid)) return CloudStandIn.ok(order(p));
            }
            return CloudStandIn.fail(0, "设备不存在");
        });
    }

    static Map<String, Object> userInfo(CloudStandIn s, CloudStandIn.Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("RealUCID", a.realUcid);
        u.put("UCID", a.ucid);
        u.put("PhoneNumber", a.phone);
        u.put("NickName", a.nickName);
        u.put("Avatar", a.avatar);
        u.put("UserToken", a.userToken);
        u.put("AutoLoginToken", a.autoLoginToken);
        long n = 0;
        for (CloudStandIn.CloudPhone p : s.state.phones) if (p.ucid.equals(a.ucid)) n++;
        u.put("OrderNum", n);
        u.put("MsgNum", a.msgNum);
        u.put("SysMsgNum", a.sysMsgNum);
        u.put("AbnormalRemind", a.abnormalRemind);
        u.put("CouponCardNum", a.coupons.size());
        u.put("ExchangeCouponCardNum", a.voucherCards);
        u.put("VoucherCardNum", a.voucherCards);
        if (a.newWelfare) u.put("NewWelFare", HomeApi.newWelfare());
        return u;
    }

    static Map<String, Object> order(CloudStandIn.CloudPhone p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("OrderId", p.orderId);
        o.put("GroupId", p.groupId);
        o.put("OrderRemark", p.remark);
        o.put("OrderStatus", OrderApi.expired(p) ? 15 : p.status);
        o.put("EndTime", p.endTimeMillis);
        o.put("RemainingMonthCard", Math.max(0, p.endTimeMillis - System.currentTimeMillis()) / 1000);
        o.put("IsLock", p.locked);
        o.put("AbnormalRemind", p.abnormalRemind);
        o.put("MonthCardType", p.monthCardType);
        DeviceApi.putDeviceFields(p, o);
        return o;
    }

    static Map<String, Object> preset(CloudStandIn s) {
        String base = s.baseUrl() + "h5/";
        Map<String, Object> h5 = new LinkedHashMap<>();
        for (String k : new String[]{"MyPackagesPage", "PayPage", "HelpUrl", "AgreeMent", "VoucherCardPage",
                "ExtendedCapacityPage", "VMonthCardPayPage", "GMonthCardPayPage", "MonthCardRenewPage",
                "CustomerUrl", "CouponRedeemCode", "ExtendServiceUseTutorial", "ExtendServiceRetrieve",
                "PrivacyPolicy", "CouponActiviteCenter", "MonthCardUpgradePage"}) {
            h5.put(k, base + k);
        }
        Map<String, Object> single = new LinkedHashMap<>();
        single.put("ShowAppMarket", true);
        single.put("MaxCreateOrders", 10);
        single.put("MaxStartDevices", 10);
        single.put("ChangeServiceRuleUrl", base + "ChangeServiceRule");
        single.put("IsHideDiscoveryGamePage", s.state.hideDiscoveryGamePage);
        single.put("PLCZBuyUrl", base + "BuyExService?ServiceCode=PLCZ");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("H5Page", h5);
        d.put("SingleConfig", single);
        d.put("ChannelPresetApps", new ArrayList<>());
        d.put("CustomerQQs", new ArrayList<>(s.state.customerQQs));
        List<Object> types = new ArrayList<>();
        for (Object[] t : new Object[][]{{4, "标准版", "#288BFF"}, {5, "游戏版", "#FF8A00"}}) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("CardType", t[0]);
            type.put("CardName", t[1]);
            type.put("NameColor", t[2]);
            types.add(type);
        }
        d.put("DeviceCardTypes", types);
        d.put("NewAndDayWelFareConfig", HomeApi.dayWelfareConfig(s));
        Map<String, Object> guide = new LinkedHashMap<>();
        guide.put("InstallGuideUrl", s.baseUrl() + "guide/install.mp4");
        d.put("InstallGuideConfig", guide);
        return d;
    }
}
