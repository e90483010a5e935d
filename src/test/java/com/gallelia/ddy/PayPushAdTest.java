package com.gallelia.ddy;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallelia.ddy.pay.ZfbPay;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.zalrezo.ddyun.wxapi.js.JsCallAndroid;
import com.zalrezo.ddyun.wxapi.js.PayJsCallAndroid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay and web page, push messages and their notifications, ad clicks: from the launcher, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayPushAdTest {

    private CloudStandIn server;
    private AppDriver app;

    @Before
    public void setUp() {
        server = AppDriver.server();
        server.reset();
        Utils.init(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().clearUserInfo();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void payPageOpensAnswersItsBridgesAndStaysUnpaid() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000021");
        TestAccounts.storeUser(account);
        app.openMain(null).findViewById(R.id.buyCloudPhone).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        Activity page = app.current();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.wxpay_entry_web)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "h5/PayPage?UCID=" + account.ucid + "&UserToken=" + LoginManager.getInstance().getUserToken(), url);

        // The page names itself through JsCallAndroid.
        ((JsCallAndroid) shadowOf(web).getJavascriptInterface("JsCallAndroid")).setTitle("PayPage");
        app.run(100);
        assertEquals("PayPage", ((TextView) page.findViewById(R.id.wxpay_entry_title)).getText().toString());

        // An Alipay link is handed to the Alipay app, not loaded.
        String alipays = "alipays://platformapi/startApp?appId=20000067";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, alipays));
        assertEquals(alipays, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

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
        assertTrue(page.isFinishing());
    }
}
