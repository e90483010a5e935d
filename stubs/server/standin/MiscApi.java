/*
 * Part of the cloud stand-in (see CloudStandIn): the web pages that the preset names (plain pages;
 * as billing, every payment is unpaid), the device-info upload, and the internal tools' calls:
 * device/order query, debug-encoder pin, the device address table and the device-state query.
 */
package standin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MiscApi {

    /** The preset's pages where something is bought: they hand the payment to Alipay through the app. */
    private static final List<String> PAY_PAGES = Arrays.asList("PayPage", "VMonthCardPayPage", "GMonthCardPayPage",
            "MonthCardRenewPage", "ExtendedCapacityPage", "MonthCardUpgradePage");

    private MiscApi() {
    }

    static void register(final CloudStandIn s) {
        @SuppressWarnings("unchecked")
        Map<String, Object> h5 = (Map<String, Object>) StartApi.preset(s).get("H5Page");
        for (final String page : h5.keySet()) {
            s.on("h5/" + page, req -> page(s, page, req));
        }
        // Where a payment's page goes after the app reports it paid: the billing has no payment on record.
        s.on("h5/PayResult", req -> html("支付结果", "<p>订单 " + esc(req.get("OrderId")) + "：未支付</p>"));

        s.on("App/SyncDeviceInfo", req -> {
            s.state.deviceInfos.add(new LinkedHashMap<>(req.params));
            return CloudStandIn.ok(null);
        });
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
