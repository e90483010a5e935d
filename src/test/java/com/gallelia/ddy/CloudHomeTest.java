/*
 * Drives the cloud-phone tab through the real main activity under Robolectric, with each test
 * seeding an account (and sometimes phones, groups or ads) into the server state and then tapping
 * the tab's views. Tests that need a user log in through TestAccounts.storeUser before
 * MainActivity opens, which is why openHome stores the user first. Assertions then check both the
 * screen and the request paths the server recorded. The static helpers openHome, menu,
 * chooseGroup, assertToast and find take the driver as a parameter so other test classes can reuse
 * them, and DeviceLockTest does so.
 */
package com.gallelia.ddy;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.batch.widget.BatchBuyDialog;
import com.gallelia.ddy.ui.dialog.view.AddBatchDeviceDialog;
import com.gallelia.ddy.ui.dialog.view.AddDeviceDialog;
import com.gallelia.ddy.ui.dialog.view.ChooseOrderListDialog;
import com.gallelia.ddy.ui.dialog.view.DailyWelfareDialog;
import com.gallelia.ddy.ui.dialog.view.NetworkStatusDialog;
import com.gallelia.ddy.ui.dialog.view.NotDurationCardDialog;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.my.activity.ContactCustomerServiceActivity;
import com.gallelia.ddy.ui.ysj.view.YSJCareView;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.gallelia.ddy.ui.ysj.view.YSJListView;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cloud-phone tab from the app's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudHomeTest extends AppTest {

    @Before
    public void setUpArea() {
        // The batch test waits for instance to become non-null, so a dialog a previous test left
        // in this static field would let it pass too early.
        BatchBuyDialog.instance = null;
    }

    /**
     * These dialogs are reached through static calls, so they are closed after each test and
     * cannot linger into the next test's dialog lookups.
     */
    @After
    public void tearDownArea() {
        ChooseOrderListDialog.dissmissDialog();
        AddBatchDeviceDialog.dissmissDialog();
        DailyWelfareDialog.dissmissDialog();
    }

    @Test
    public void listsPhonesInCardAndListViewAndRefreshes() throws Exception {
        // Each test uses its own account number so the server's accounts do not collide.
        CloudStandIn.Account a = TestAccounts.create(server, "13800000101");
        CloudStandIn.CloudPhone p1 = TestAccounts.addPhone(server, a);
        TestAccounts.addPhone(server, a);
        YSJIndexView home = openHome(a);
        // The count label only reaches two items once the phone list has loaded, so the test waits
        // for it instead of reading the views at once.
        assertTrue(app.until(() -> AppDriver.textShown(home, "2项"), 3000));
        YSJCareView card = find(home, YSJCareView.class, false);
        // The list view is looked up with an exact class match, while the card view accepts
        // subclasses too.
        YSJListView list = find(home, YSJListView.class, true);
        assertTrue(AppDriver.textShown(card, "V- " + p1.orderId));
        assertEquals(View.GONE, list.getVisibility());

        // Before the switch, the card view shows and the list is GONE; the card-and-list entry in
        // the add menu swaps which one is visible.
        menu(home, R.id.dialog_add_device_txt_card_and_list_change);
        assertEquals(View.GONE, card.getVisibility());
        assertTrue(AppDriver.textShown(list, "V- " + p1.orderId));
        // Both phones added above must become rows of the list's RecyclerView, not just the first
        // one shown in the text check.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.ysj_list_rcy)).getAdapter().getItemCount());

        // A phone added on the server side only appears after a refresh: the header button reloads
        // it, taking the count from two to three.
        TestAccounts.addPhone(server, a);
        home.findViewById(R.id.index_head_refresh).performClick();
        assertTrue(app.until(() -> AppDriver.textShown(home, "3项"), 3000));
        // The tab asks again by itself once a minute.
        TestAccounts.addPhone(server, a);
        // The 65-second limit leaves five seconds beyond the one-minute cycle for the fourth phone
        // to arrive.
        assertTrue(app.until(() -> AppDriver.textShown(home, "4项"), 65000));
    }

    @Test
    public void groupFilterShowsOnlyThatGroupsPhones() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000102");
        CloudStandIn.Group g = GroupTest.addGroup(server, a, "工作室");
        // Only the first phone is put into the group, so filtering by it must drop the count from
        // two to one.
        TestAccounts.addPhone(server, a).groupId = g.groupId;
        TestAccounts.addPhone(server, a);
        YSJIndexView home = openHome(a);
        assertTrue(app.until(() -> AppDriver.textShown(home, "2项"), 3000));

        // Position 1 is the first real group, after the all-phones entry at 0; the count of 2 is
        // that entry plus the single group.
        chooseGroup(app, home, 1, 2);
        assertTrue(app.until(() -> AppDriver.textShown(home, "1项"), 3000));
        assertEquals("工作室", ((TextView) home.findViewById(R.id.index_head_all)).getText().toString());
        // The chosen group is also kept in OrderManager's singleton, not only in the header text.
        assertEquals(g.groupId, OrderManager.getInstance().GroupId);
    }

    @Test
    public void addingDevicesOnMobileDataWarnsThenShowsPayPrompt() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000103");
        YSJIndexView home = openHome(a);
        menu(home, R.id.dialog_add_device_txt_add_device);
        // Robolectric's network is mobile data: the warning comes first.
        Dialog warn = ShadowDialog.getLatestDialog();
        assertTrue(warn instanceof NetworkStatusDialog);
        warn.findViewById(R.id.dialog_closed_confirm).performClick();
        // Confirming the network warning is what opens the batch-add dialog, so the latest dialog
        // is now a different one.
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddBatchDeviceDialog);
        ((TextView) add.findViewById(R.id.dialog_add_batch_device_edt_num)).setText("3");
        add.findViewById(R.id.dialog_add_batch_device_txt_confirm).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof NotDurationCardDialog, 3000));
        assertTrue(server.state.requests.contains("HWYOrder/BatchCreateOrder"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
        // Confirming the prompt opens the web pay page, whose URL must start with the pay path
        // plus the account's UCID.
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(server.baseUrl() + "h5/PayPage?UCID=" + a.ucid));
    }

    /**
     * The buy button skips the add menu and opens the same pay page directly.
     */
    @Test
    public void buyOpensThePayPage() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000104");
        YSJIndexView home = openHome(a);
        home.findViewById(R.id.buyCloudPhone).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(server.baseUrl() + "h5/PayPage?UCID=" + a.ucid));
    }

    @Test
    public void welfareClaimsReachTheStandInAndShowItsRefusal() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000105");
        // Setting newWelfare on the account is what makes the new-user banner visible once the tab
        // loads.
        a.newWelfare = true;
        YSJIndexView home = openHome(a);
        View banner = home.findViewById(R.id.view_ysj_index_rla_new_user_welfare);
        assertTrue(banner.isShown());
        home.findViewById(R.id.view_ysj_index_txt_onclick_get).performClick();
        // The server refuses the claim; the test checks the toast text it sends back and that the
        // request path was recorded.
        assertToast(app, "新人福利已领完");
        assertTrue(server.state.requests.contains("App/ReceiveWelfare"));
        // Refused, the claim can be tapped again.
        assertTrue(home.findViewById(R.id.view_ysj_index_txt_onclick_get).isEnabled());

        // The daily-welfare button is only shown for a logged-in user; the logged-out test asserts
        // it is hidden.
        View daily = home.findViewById(R.id.index_head_new);
        assertTrue(daily.isShown());
        daily.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DailyWelfareDialog);
        TextView state = dialog.findViewById(R.id.dialog_daily_welfare_txt_state);
        // The dialog's state text starts as the can-get string once the server answers.
        assertTrue(app.until(() -> state.getText().toString().equals(home.getContext().getString(R.string.daily_welfare_can_get)), 3000));
        dialog.findViewById(R.id.dialog_daily_welfare_img).performClick();
        // This account has no phones, and after the claim the text changes to the no-device string
        // while the daily claim request is recorded.
        assertTrue(app.until(() -> state.getText().toString().equals(home.getContext().getString(R.string.daily_welfare_no_device)), 3000));
        assertTrue(server.state.requests.contains("App/ReceiveDayWelfare"));
    }

    @Test
    public void batchToolWithoutTheServiceShowsThePurchaseCheck() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000106");
        YSJIndexView home = openHome(a);
        menu(home, R.id.dialog_add_device_txt_device_batch_manager);
        // With no extra service bought, the batch tool asks the server which services exist and
        // then shows the purchase dialog.
        assertTrue(app.until(() -> BatchBuyDialog.instance != null && BatchBuyDialog.instance.isShowing(), 3000));
        assertTrue(server.state.requests.contains("exs/ObtainExServices"));
    }

    @Test
    public void loggedOutTabOffersLogIn() throws Exception {
        // No user is stored first, so the main activity opens logged out and the tab shows a count
        // of zero.
        MainActivity main = app.openMain(null);
        YSJIndexView home = find(main.getWindow().getDecorView(), YSJIndexView.class, false);
        assertTrue(AppDriver.textShown(home, "0项"));
        assertFalse(home.findViewById(R.id.index_head_new).isShown());
        View link = find(home, YSJCareView.class, false).findViewById(R.id.ysj_list_empty);
        // In the logged-out state the empty-list view of the card doubles as a log-in link.
        assertEquals(main.getString(R.string.ysj_order_login), ((TextView) link).getText().toString());
        link.performClick();
        assertTrue(app.until(() -> app.current() instanceof LoginActivity, 3000));
        // Buying asks for a log-in first too.
        int started = app.started.size();
        home.findViewById(R.id.buyCloudPhone).performClick();
        assertTrue(app.until(() -> app.started.size() > started && app.current() instanceof LoginActivity, 3000));
    }

    @Test
    public void adsAndCustomerServiceOpenTheirPages() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000107");
        // Ads are seeded by position code: 2003 is expected in the rolling pager and 2002 in the
        // side image ad.
        server.state.ads.add(ad(2003, "h5/roll"));
        server.state.ads.add(ad(2002, "h5/right"));
        YSJIndexView home = openHome(a);
        ViewPager pager = home.findViewById(R.id.card_advert_vp);
        assertTrue(app.until(() -> pager.getChildCount() > 0, 3000));
        // Tapping the first pager page must open the web page for the rolling ad, with its full
        // jump URL.
        pager.getChildAt(0).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        assertEquals(server.baseUrl() + "h5/roll", app.current().getIntent().getStringExtra("url"));

        assertTrue(home.findViewById(R.id.view_ysj_index_rla_ad).isShown());
        home.findViewById(R.id.view_ysj_index_img_ad).performClick();
        // The side ad is tapped while the previous web page is still current, so the wait compares
        // URLs, not just the activity type.
        assertTrue(app.until(() -> server.baseUrl().concat("h5/right").equals(app.current().getIntent().getStringExtra("url")), 3000));

        home.findViewById(R.id.index_head_customer_service).performClick();
        assertTrue(app.until(() -> app.current() instanceof ContactCustomerServiceActivity, 3000));
    }

    // ---- helpers ----

    /** Logs the account in as the app stores it, starts from the launcher, returns the cloud-phone tab. */
    YSJIndexView openHome(CloudStandIn.Account a) throws Exception {
        return openHome(app, a);
    }

    /**
     * Stores the user before opening the main activity, so the tab loads already logged in.
     */
    static YSJIndexView openHome(AppDriver app, CloudStandIn.Account a) throws Exception {
        TestAccounts.storeUser(a);
        MainActivity main = app.openMain(null);
        return find(main.getWindow().getDecorView(), YSJIndexView.class, false);
    }

    /** Opens the tab's add-device menu and taps the entry. */
    void menu(YSJIndexView home, int entry) throws Exception {
        menu(app, home, entry);
    }

    /**
     * The add-device menu must be the latest dialog before the entry inside it is tapped.
     */
    static void menu(AppDriver app, YSJIndexView home, int entry) throws Exception {
        home.findViewById(R.id.index_head_add).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof AddDeviceDialog);
        menu.findViewById(entry).performClick();
        // The short run after the tap lets the chosen entry's dialogs or requests start before the
        // caller asserts.
        app.run(100);
    }

    /** Picks the group at the position from the header's group list (all phones first) once it holds the count. */
    static void chooseGroup(AppDriver app, YSJIndexView home, int position, int count) throws Exception {
        home.findViewById(R.id.index_head_all).performClick();
        // The group list lives in a dialog held in a static field, not in the tab's own view tree.
        RecyclerView groups = ChooseOrderListDialog.sChooseOrderlistDialog.findViewById(R.id.pop_choose_orderlist_rcy_group);
        // Waiting on both the adapter count and the laid-out child count matters:
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet.
        assertTrue(app.until(() -> groups.getAdapter().getItemCount() == count && groups.getChildCount() == count, 3000));
        // Position 0 must be the all-devices entry, so position 1 is the first real group.
        assertEquals("全部设备", ((TextView) groups.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        groups.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void assertToast(AppDriver app, String text) throws Exception {
        // The expected text is the failure message, so a failed wait reports which toast never
        // appeared.
        assertTrue(text, app.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 2000));
    }

    /**
     * Builds one ad record as the server returns it, with the position code used both as ID and
     * Position; LinkedHashMap keeps the keys in insertion order.
     */
    private Map<String, Object> ad(int position, String path) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", position);
        m.put("Position", position);
        m.put("Title", "ad " + position);
        m.put("Img", "");
        m.put("JumpCommand", "NL");
        // The jump target is a full URL on the same server, which the ad tests compare against the
        // opened page's url extra.
        m.put("JumpParameter", server.baseUrl() + path);
        return m;
    }

    /**
     * The cast is unchecked, but each return path has passed the class test first.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> kind, boolean exact) {
        // With exact set, only that very class matches and a subclass instance is passed over;
        // without it, any instance of kind or a subclass matches.
        if (exact ? v.getClass() == kind : kind.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first and pre-order: a parent is tested before its children, and the first
            // match found in child order is returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), kind, exact);
                if (found != null) return found;
            }
        }
        // Null means no view in the subtree matched; callers that use the result without a check
        // would then fail at the next call on it.
        return null;
    }
}
