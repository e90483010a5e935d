/*
 * Drives the extension-service screens through the app's own UI in Robolectric, with `server`
 * answering the app's requests and recording each request path in `server.state.requests`. Each
 * test starts from the account made in setUpArea, opens a screen the way a user would, clicks rows
 * and buttons, and waits with `app.until` for the next activity, toast or reload. A reload is
 * detected by counting the requests before an action and looking for the services path among the
 * later ones. The last test listens on the default EventBus for the chosen orders and unregisters
 * the listener before it goes on.
 */
package com.gallelia.ddy;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gallelia.ddy.ui.batch.activity.BatchActivity;
import com.gallelia.ddy.ui.extend.activity.ExtendSelectOrdersActivity;
import com.gallelia.ddy.ui.extend.activity.ExtendServiceActivity;
import com.gallelia.ddy.ui.extend.bean.response.ExtendOrderInfo;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.manage.activity.UploadApkActivity;
import com.gallelia.ddy.ui.login.view.PwdView;
import com.gallelia.ddy.ui.my.activity.PersonalCenterActivity;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Extension services from the app's start: the extension tab, a phone's services, choosing phones to renew. */
@RunWith(RobolectricTestRunner.class)
public class ExtendTest extends AppTest {

    /**
     * Made afresh before each test by setUpArea.
     */
    private CloudStandIn.Account account;

    @Before
    public void setUpArea() {
        // The account is created on `server` for this phone number; the password set next is what
        // the log-in test types into the log-in form.
        account = TestAccounts.create(server, "13500000001");
        account.password = "pass123";
    }

    @After
    public void tearDownArea() {
        // Dialogs a test leaves open are closed after each test through OrderDetailTest's helper.
        OrderDetailTest.closeDialogs();
    }

    @Test
    public void extensionTabListsTheServicesAndEachOpensWhatTheCodeOpens() throws Exception {
        // With the user stored first, the main screen starts logged in, so the service list loads
        // for this account.
        TestAccounts.storeUser(account);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = app.openMain(null);
        // openTab returns only once three rows are laid out; rows 0, 1 and 2 are then clicked by
        // position, so the order of the services in the answer matters here.
        RecyclerView list = openTab(main);
        assertTrue(AppDriver.textShown(list, "批量操作") && AppDriver.textShown(list, "上传文件")
                && AppDriver.textShown(list, "虚拟定位"));

        // Unbought in this build: a toast sends the user to buy it in the app.
        list.getChildAt(0).performClick();
        CloudHomeTest.assertToast(app, main.getString(R.string.buy_extend));
        // The free upload service opens the upload manager.
        list.getChildAt(1).performClick();
        assertTrue(app.until(() -> app.current() instanceof UploadApkActivity, 3000));

        // Bought meanwhile: the tab reloads when it shows again, and the batch service opens the batch tool.
        TestAccounts.buyBatchService(account);
        // Snapshot of the request count: reloaded(asked) looks only at the requests made after
        // this point.
        int asked = server.state.requests.size();
        resume(main);
        assertTrue(app.until(() -> reloaded(asked), 3000));
        // The short run lets the reloaded rows bind, so the click below acts on the rows from the
        // new answer.
        app.run(100);
        list.getChildAt(0).performClick();
        assertTrue(app.until(() -> app.current() instanceof BatchActivity, 3000));

        // A build for resellers opens an unbought service's buy page.
        buildType("fx2");
        list.getChildAt(2).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        // Expected URL: the server base, service code XNDW, the account's UCID and token, and
        // OrderId=0.
        assertEquals(server.baseUrl() + "h5/BuyExService?ServiceCode=XNDW&UCID=" + account.ucid + "&UserToken="
                + account.userToken + "&OrderId=0", app.current().getIntent().getStringExtra("url"));

        // Help opens in the app, "find" in the browser.
        main.findViewById(R.id.extend_service_btm_text_help).performClick();
        assertTrue(app.until(() -> server.baseUrl().concat("h5/ExtendServiceUseTutorial")
                .equals(app.current().getIntent().getStringExtra("url")), 3000));
        main.findViewById(R.id.extend_service_btm_text_find).performClick();
        // `app.outside` collects intents that leave the app; the browser intent is the last one
        // added.
        assertTrue(app.until(() -> !app.outside.isEmpty(), 3000));
        Intent find = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, find.getAction());
        // Only the prefix is checked, so parameters after the UCID are not constrained.
        assertTrue(find.getDataString().startsWith(server.baseUrl() + "h5/ExtendServiceRetrieve?UCID=" + account.ucid));
    }

    @Test
    public void servicesReloadOnLogOutAndLogInAndALoggedOutTapOpensTheLogIn() throws Exception {
        TestAccounts.storeUser(account);
        MainActivity main = app.openMain(null);
        RecyclerView list = openTab(main);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        app.run(100);
        main.findViewById(R.id.view_my_lla_head).performClick();
        assertTrue(app.until(() -> app.current() instanceof PersonalCenterActivity, 3000));
        // Counted before the log-out so the check below sees a services request caused by logging
        // out.
        int asked = server.state.requests.size();
        app.current().findViewById(R.id.activity_personal_center_txt_logout).performClick();
        assertTrue(app.until(() -> reloaded(asked), 3000));
        // Logged out, the list stays; an entry opens the log-in screen.
        list.getChildAt(0).performClick();
        assertTrue(app.until(() -> app.current() instanceof LoginActivity, 3000));

        // Bought meanwhile: logging in reloads the list, and the batch service opens the batch tool.
        TestAccounts.buyBatchService(account);
        // Counted before the log-in so the reload after the purchase is told apart from the one
        // after the log-out.
        int before = server.state.requests.size();
        ((EditText) app.current().findViewById(R.id.activity_login_edt_phone_number)).setText(account.phone);
        ((PwdView) app.current().findViewById(R.id.activity_login_edt_password)).setPassword(account.password);
        app.current().findViewById(R.id.activity_login_txt_login).performClick();
        // Both must hold: the login manager reports a logged-in user and the services were asked
        // for again after logging in.
        assertTrue(app.until(() -> LoginManager.getInstance().isLogin() && reloaded(before), 3000));
        app.run(100);
        list.getChildAt(0).performClick();
        assertTrue(app.until(() -> app.current() instanceof BatchActivity, 3000));
    }

    @Test
    public void aPhonesServicesFromItsDetailSheetShowWhatItHas() throws Exception {
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, account);
        // XNDW stays held for one day from now: 24 × 3600 × 1000 = 86,400,000 ms.
        p.services.put("XNDW", System.currentTimeMillis() + 24L * 3600 * 1000);
        YSJIndexView home = CloudHomeTest.openHome(app, account);
        OrderDetailTest.openSheet(app, home, p).findViewById(R.id.index_devices_other_btn_extend).performClick();
        assertTrue(app.until(() -> app.current() instanceof ExtendServiceActivity, 3000));
        ExtendServiceActivity page = (ExtendServiceActivity) app.current();
        RecyclerView list = page.findViewById(R.id.recycler_view_extend);
        // The page lists three services; rows 0 to 2 are then expected in the states buy, free and
        // bought.
        assertTrue(app.until(() -> list.getChildCount() == 3, 3000));
        assertTrue(AppDriver.textShown(list.getChildAt(0), page.getString(R.string.extend_state_buy)));
        assertTrue(AppDriver.textShown(list.getChildAt(1), page.getString(R.string.extend_state_free)));
        assertTrue(AppDriver.textShown(list.getChildAt(2), page.getString(R.string.extend_state_bought)));
        // A bought service is used inside the phone.
        list.getChildAt(2).performClick();
        CloudHomeTest.assertToast(app, page.getString(R.string.msg_extend_free_click));
        page.findViewById(R.id.backBtn).performClick();
        // The back button finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void chosenPhonesToRenewReachTheEventsSubscribers() throws Exception {
        TestAccounts.storeUser(account);
        MainActivity main = app.openMain(null);
        ArrayList<ExtendOrderInfo> orders = new ArrayList<>();
        // Orders 701 to 703; the expiry text appends id - 700, so 701 gets the suffix 1, and the
        // prefix "V-" with the id gives the shown number V-701.
        for (long id = 701; id <= 703; id++) {
            ExtendOrderInfo o = new ExtendOrderInfo();
            o.OrderIdPrefix = "V-";
            o.OrderIdSuffix = "";
            o.OrderId = id;
            // CardType 4 is the card type whose label the first row is expected to show.
            o.CardType = 4;
            o.ExprieTime = "2030-01-0" + (id - 700);
            orders.add(o);
        }
        // Nothing in the app opens the screen (README): it is started as its starter does, for renewal (code 1).
        ExtendSelectOrdersActivity.toExtendSelectOrdersActivity(main, 1, orders);
        assertTrue(app.until(() -> app.current() instanceof ExtendSelectOrdersActivity, 3000));
        ExtendSelectOrdersActivity select = (ExtendSelectOrdersActivity) app.current();
        RecyclerView rows = select.findViewById(R.id.recycler_view_orders);
        assertTrue(app.until(() -> rows.getChildCount() == 3, 3000));
        assertTrue(AppDriver.textShown(rows.getChildAt(0), "V-701") && AppDriver.textShown(rows.getChildAt(0), "标准版")
                && AppDriver.textShown(rows.getChildAt(0), "2030-01-01"));
        Chosen chosen = new Chosen();
        // Chosen must be registered before the OK click, since the screen posts
        // ExtendSelectedOrders then; the finally block unregisters it even when an assert fails,
        // so it does not stay on the shared default bus.
        EventBus.getDefault().register(chosen);
        try {
            // Nothing chosen: the screen says so and stays.
            select.findViewById(R.id.ok_btn).performClick();
            CloudHomeTest.assertToast(app, select.getString(R.string.extend_no_select_order));
            CheckBox all = select.findViewById(R.id.check_all);
            // Trace: row 0 checks 701 alone, so check-all stays off; check-all then checks all
            // three; row 1 unchecks 702, which turns check-all off again, so OK posts 701 and 703.
            rows.getChildAt(0).performClick();
            app.run(50);
            assertFalse(all.isChecked());
            all.performClick();
            app.run(50);
            assertTrue(((CheckBox) rows.getChildAt(2).findViewById(R.id.item_check)).isChecked());
            rows.getChildAt(1).performClick();
            app.run(50);
            assertFalse(all.isChecked());
            select.findViewById(R.id.ok_btn).performClick();
            // Arrays.asList equality also compares order, so the ids must arrive in row order.
            assertEquals(Arrays.asList(701L, 703L), chosen.ids);
            assertTrue(select.isFinishing());
        } finally {
            EventBus.getDefault().unregister(chosen);
        }

        // With no phone to choose, the button leads to the pay page.
        ExtendSelectOrdersActivity.toExtendSelectOrdersActivity(main, 1, new ArrayList<>());
        // The second screen must be a new activity, not the one that finished above, hence the
        // identity check.
        assertTrue(app.until(() -> app.current() instanceof ExtendSelectOrdersActivity && app.current() != select, 3000));
        app.current().findViewById(R.id.ok_btn).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(server.baseUrl() + "h5/PayPage?UCID=" + account.ucid));
    }

    /** Whoever the chosen phones are posted to. */
    public static class Chosen {
        /**
         * The ids of the last event received; null until one arrives.
         */
        List<Long> ids;

        /**
         * greenrobot EventBus 2.x delivers to public methods named onEvent by their parameter
         * type, so only ExtendSelectedOrders posts reach this.
         */
        public void onEvent(MyEvent.ExtendSelectedOrders event) {
            ids = event.orderIDs;
        }
    }

    // ---- helpers ----

    /** Whether the services were asked for again since the given number of requests. */
    private boolean reloaded(int since) {
        // Example: with 12 requests at the snapshot, subList(12, size) holds only the later paths,
        // each matched as a whole string.
        return server.state.requests.subList(since, server.state.requests.size()).contains("exs/ObtainExServices");
    }

    /** Selects the extension tab and waits for its services. */
    private RecyclerView openTab(MainActivity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The null check covers the time before the tab's content is built; three children is the
        // number of services shown in this setup.
        assertTrue(app.until(() -> main.findViewById(R.id.recycler_view_extend) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view_extend)).getChildCount() == 3, 3000));
        return main.findViewById(R.id.recycler_view_extend);
    }

    /** The main screen goes to the background and comes back. */
    private void resume(MainActivity main) {
        // `app.started` holds activity controllers; the one driving main is paused and then
        // resumed. The final get() throws if main was not started through `app`.
        app.started.stream().filter(c -> c.get() == main).findFirst().get().pause().resume();
    }

    /** Test code stands in for another build flavour: the manifest's FENXIAO_TYPE. */
    private static void buildType(String type) throws Exception {
        Application a = RuntimeEnvironment.getApplication();
        // Writes into the package info Robolectric keeps for the app, so later reads of this
        // manifest metadata in the same test see the new value.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
                .applicationInfo.metaData.putString("FENXIAO_TYPE", type);
    }
}
