package com.gallelia.ddy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallelia.ddy.bean.JpushOrderInfo;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.ui.manage.activity.UploadApkActivity;
import com.gallelia.ddy.pay.ZfbPay;
import com.gallelia.ddy.tools.constans.BroadConstants;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.main.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.zalrezo.ddyun.wxapi.js.JsCallAndroid;
import com.zalrezo.ddyun.wxapi.js.PayJsCallAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay and web page, push messages and their notifications, ad clicks: from the launcher, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayPushAdTest extends AppTest {

    @Test
    public void payPageOpensAnswersItsBridgesAndStaysUnpaid() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000021");
        TestAccounts.storeUser(account);
        // The buy button on the freshly opened main screen leads to the pay page.
        app.openMain(null).findViewById(R.id.buyCloudPhone).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        Activity page = app.current();
        // The WebView is created in code as the frame's first child.
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.wxpay_entry_web)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL carries both the UCID and the current user token.
        assertEquals(server.baseUrl() + "h5/PayPage?UCID=" + account.ucid + "&UserToken=" + LoginManager.getInstance().getUserToken(), url);

        // The page names itself through JsCallAndroid.
        ((JsCallAndroid) shadowOf(web).getJavascriptInterface("JsCallAndroid")).setTitle("PayPage");
        // The title is set through posted main-thread work, so the looper must run before the
        // label is read.
        app.run(100);
        assertEquals("PayPage", ((TextView) page.findViewById(R.id.wxpay_entry_title)).getText().toString());

        // An Alipay link is handed to the Alipay app, not loaded.
        String alipays = "alipays://platformapi/startApp?appId=20000067";
        // true means the client handled the link itself; the link then leaves as the data of a
        // started activity, and the WebView's loaded URL stays the same.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, alipays));
        assertEquals(alipays, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A link to an outside page opens in the browser, away from the bridges; the app's own host stays here.
        String outside = "https://example.org/offer";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside));
        assertEquals(outside, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // false lets the WebView load the app's own pages itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "h5/PayResult"));

        // Alipay answers unpaid: the result is logged and the page stays where it is.
        ((PayJsCallAndroid) shadowOf(web).getJavascriptInterface("VipPayJsCallAndroid"))
                .aliPay("subject=PayPage", server.baseUrl() + "h5/PayResult");
        assertTrue(app.until(() -> ShadowLog.getLogsForTag("ZfbPay").stream().anyMatch(l -> l.msg.equals("支付失败")), 3000));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Test code alone answers paid: the page is refreshed to the success URL with the order.
        ZfbPay pay = new ZfbPay();
        pay.pay(page, "subject=PayPage", server.baseUrl() + "h5/PayResult");
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"T42\"}}");
        pay.onPayResult(paid);
        assertTrue(app.until(() -> (server.baseUrl() + "h5/PayResult?OrderId=T42").equals(shadowOf(web).getLastLoadedUrl()), 3000));

        ((JsCallAndroid) shadowOf(web).getJavascriptInterface("JsCallAndroid")).closePage();
        app.run(100);
        // closePage finishes the pay activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushMessagesAreHandledOnceEachAsTheirTypeSays() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000022");
        CloudStandIn.CloudPhone phone = TestAccounts.addPhone(server, account);
        TestAccounts.storeUser(account);
        app.openMain(null);
        // Push time in seconds, not milliseconds; the same value is reused below for the duplicate
        // check.
        long now = System.currentTimeMillis() / 1000;
        // Order data as a JSON string; push() embeds it as a string field, not as an object.
        String order = "{\"orderId\":\"" + phone.orderId + "\",\"orderStatus\":\"10\"}";

        // An order's new state goes to the live screen as the app's own broadcast.
        int details = java.util.Collections.frequency(server.state.requests, "HWYOrder/OrderDetail");
        push("2001", order, now);
        List<Intent> sent = orderBroadcasts();
        assertEquals(1, sent.size());
        JpushOrderInfo info = sent.get(0).getParcelableExtra(BroadConstants.BROADCAST_ACTION_PUSH_ACTION_MSG);
        assertEquals(String.valueOf(phone.orderId), info.orderId);
        assertEquals("10", info.orderStatus);
        // ... and the cloud-phone list asks for that order's detail.
        assertTrue(app.until(() -> java.util.Collections.frequency(server.state.requests, "HWYOrder/OrderDetail") > details, 2000));
        // The same message again is already handled.
        push("2001", order, now);
        assertEquals(1, orderBroadcasts().size());

        // A coupon count reaches the logged-in user's counters.
        push("2003", "{\"CouponCountCardNum\":3,\"ExchangeCouponCardNum\":1}", now);
        assertTrue(app.until(() -> LoginManager.getInstance().getCouponCardNum() == 3, 2000));
        assertEquals(1, LoginManager.getInstance().getExchangeCouponCardNum());
    }

    @Test
    public void notificationOpensItsTabPageOrScreenLoggingInFirstWhenAsked() throws Exception {
        // Tapped while the app is not running: the launcher carries the target to the main screen.
        CloudStandIn.Account account = TestAccounts.create(server, "13800000023");
        TestAccounts.storeUser(account);
        // The notification is clicked with needLogin "1" before any activity runs, so the launcher
        // path has to carry the target through.
        click("NL", "1", server.baseUrl() + "h5/CouponActiviteCenter");
        assertTrue(app.until(() -> !app.started.isEmpty() && app.current() instanceof WXPayEntryActivity, 10000));
        WebView web = (WebView) ((FrameLayout) app.current().findViewById(R.id.wxpay_entry_web)).getChildAt(0);
        // The target URL gets the UCID and token appended.
        assertEquals(server.baseUrl() + "h5/CouponActiviteCenter?UCID=" + account.ucid + "&UserToken="
                + LoginManager.getInstance().getUserToken(), shadowOf(web).getLastLoadedUrl());
        // The activity started just before the web page is the main screen; it is kept for the tab
        // checks below.
        MainActivity main = (MainActivity) app.started.get(app.started.size() - 2).get();

        // Tapped while the main screen runs: it opens the target itself, and the launcher's intent brings the task up.
        assertEquals("[launcher]", tap("TAB", "", "2").toString());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tablayout)).getSelectedTabPosition());
        assertEquals("[com.gallelia.ddy.ui.my.activity.SettingActivity, launcher]",
                tap("ACTIVITY", "", "com.gallelia.ddy.ui.my.activity.SettingActivity").toString());
        // After logout, a target that needs login starts LoginActivity, and the selected tab stays
        // at 2.
        LoginManager.getInstance().clearUserInfo();
        assertEquals("[" + LoginActivity.class.getName() + ", launcher]", tap("TAB", "1", "0").toString());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tablayout)).getSelectedTabPosition());
    }

    @Test
    public void homeAdsOpenTheWebOrThePayPagesTheirCommandsName() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000024");
        TestAccounts.storeUser(account);
        String h5 = server.baseUrl() + "h5/";
        // Outside link for the WL command; the port is never contacted, since only the intent is
        // checked.
        ad("WL", "http://127.0.0.1:18090/outside");
        ad("NL", h5 + "CouponActiviteCenter");
        ad("CZXF", h5 + "VoucherCardPage");
        // 4711 is passed as the order id for the renew page.
        ad("YKXF", "4711");
        // An empty parameter yields OrderId=0 in the page URL.
        ad("VIPCZ", "");
        MainActivity main = app.openMain(null);
        String user = "UCID=" + account.ucid + "&UserToken=" + LoginManager.getInstance().getUserToken();

        // WL opens the browser with a plain ACTION_VIEW intent.
        Intent browser = clickAd(main, "WL").get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18090/outside", browser.getDataString());
        // NL keeps its URL as given, with no user parameters, unlike the notification path above.
        assertWebPage(clickAd(main, "NL"), h5 + "CouponActiviteCenter", "NL");
        assertWebPage(clickAd(main, "CZXF"), h5 + "VoucherCardPage?" + user, "CZXF");
        assertWebPage(clickAd(main, "YKXF"), h5 + "MonthCardRenewPage?" + user + "&OrderId=4711", "YKXF");
        assertWebPage(clickAd(main, "VIPCZ"), h5 + "VMonthCardPayPage?" + user + "&OrderId=0", "VIPCZ");
    }

    @Test
    public void homeAdsOpenUploadManagerOrMainScreenOrThePayPage() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000025");
        TestAccounts.addPhone(server, account);
        CloudStandIn.CloudPhone second = TestAccounts.addPhone(server, account);
        TestAccounts.storeUser(account);
        ad("GVIPCZ", "");
        ad("SCYY", "");
        ad("ADMIN", String.valueOf(second.orderId));
        MainActivity main = app.openMain(null);
        // Refreshing loads both phones into OrderManager before the ADMIN ad needs them.
        main.findViewById(R.id.index_head_refresh).performClick();
        assertTrue(app.until(() -> OrderManager.getInstance().getInfolist() != null
                && OrderManager.getInstance().getInfolist().size() == 2, 3000));
        String user = "UCID=" + account.ucid + "&UserToken=" + LoginManager.getInstance().getUserToken();

        assertWebPage(clickAd(main, "GVIPCZ"), server.baseUrl() + "h5/GMonthCardPayPage?" + user + "&OrderId=0", "GVIPCZ");
        // The upload manager opens once the storage permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals(UploadApkActivity.class.getName(), clickAd(main, "SCYY").get(0).getComponent().getClassName());
        List<Intent> admin = clickAd(main, "ADMIN");
        assertEquals(MainActivity.class.getName(), admin.get(0).getComponent().getClassName());
        // ADMIN reopens the main screen on tab 0.
        assertEquals(0, admin.get(0).getIntExtra("tableat", -1));
        int index = 0;
        while (OrderManager.getInstance().getInfolist().get(index).OrderId != second.orderId) index++;
        // POSITON is the second phone's index plus one; for example, at index 1 it is 2.
        assertEquals(index + 1, Constants.POSITON);
        assertEquals(4, OrderManager.getInstance().FreashType);
    }

    // ---- helpers ----

    /** An ad in the home carousel (position 2003), titled with its command; earlier ones sort first. */
    private void ad(String command, String parameter) {
        Map<String, Object> ad = new HashMap<>();
        ad.put("ID", server.newId());
        // 2003 is the home carousel position, as the doc comment above says.
        ad.put("Position", 2003);
        // The first ad gets 100, the next 99, and so on, so earlier ads sort first.
        ad.put("AdSort", 100 - server.state.ads.size());
        ad.put("JumpCommand", command);
        ad.put("JumpParameter", parameter);
        ad.put("Title", command);
        // No image, so a card is found by its title alone.
        ad.put("Img", "");
        server.state.ads.add(ad);
    }

    /** Clicks the carousel's card titled with the command and takes what it started. */
    private static List<Intent> clickAd(MainActivity main, String title) {
        // Only cards the pager has laid out are searched, so the wanted card must be among its
        // children.
        android.view.ViewGroup pager = main.findViewById(R.id.card_advert_vp);
        boolean clicked = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View card = pager.getChildAt(i);
            // If several cards match, clicked keeps the result of the last one.
            if (title.equals(((TextView) card.findViewById(R.id.advert_title_tv)).getText().toString())) clicked = card.performClick();
        }
        assertTrue(title, clicked);
        // Runs the posted work so the click's activity start has happened before the drain.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new java.util.ArrayList<>();
        // Each call removes one intent from the queue, so the list holds everything started since
        // the last drain, in start order.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
        return started;
    }

    private static void assertWebPage(List<Intent> started, String url, String title) {
        // Exactly one start, or the ad opened extra screens.
        assertEquals(1, started.size());
        assertEquals(WXPayEntryActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(url, started.get(0).getStringExtra("url"));
        assertEquals(title, started.get(0).getStringExtra("title"));
    }

    private void push(String type, String data, long time) throws Exception {
        UMessage msg = new UMessage();
        // Gson turns the data string into a quoted, escaped JSON string, so "data" stays a string
        // field in the message.
        msg.custom = "{\"type\":\"" + type + "\",\"data\":" + new com.google.gson.Gson().toJson(data) + ",\"messageTime\":\"" + time + "\"}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .dealWithCustomMessage(RuntimeEnvironment.getApplication(), msg);
        // Handling may post work; 100 ms lets it finish before the caller checks.
        app.run(100);
    }

    private static List<Intent> orderBroadcasts() {
        List<Intent> found = new java.util.ArrayList<>();
        // Returns every matching broadcast since the test began, which is why the callers compare
        // counts.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BroadConstants.BROADCAST_ACTION_PUSH_ACTION.equals(i.getAction())) found.add(i);
        }
        return found;
    }

    /** Taps a notification with these extras; runs the main looper only and names what it started, sorted. */
    private List<String> tap(String openType, String needLogin, String data) {
        click(openType, needLogin, data);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Launcher-category intents are named "launcher", and all others by their class name.
            started.add(i.hasCategory(Intent.CATEGORY_LAUNCHER) ? "launcher" : i.getComponent().getClassName());
        }
        // Sorted, so callers can compare against a fixed string regardless of start order.
        java.util.Collections.sort(started);
        return started;
    }

    private static void click(String openType, String needLogin, String data) {
        UMessage msg = new UMessage();
        // Click targets travel in extra; the message's custom field stays unset.
        msg.extra = new HashMap<>();
        msg.extra.put("openType", openType);
        msg.extra.put("needLogin", needLogin);
        msg.extra.put("data", data);
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
    }
}
