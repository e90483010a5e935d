/*
 * Robolectric tests for the My tab of MainActivity. Each test sets accounts, ads, update info,
 * service entries or redeem codes on the server, opens the tab through openMy, and checks what the
 * header, counters, icons and entries show or open. Most checks wait with app.until because values
 * arrive from server calls after the view is shown. Web entries are checked by the url extra of
 * WXPayEntryActivity. Finished screens are popped from app.started so app.current() returns to the
 * tab. The static helper find is also used by MySettingsTest, which reaches Settings through this
 * same tab.
 */
package com.gallelia.ddy;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.my.activity.ContactCustomerServiceActivity;
import com.gallelia.ddy.ui.my.activity.QqGroupActivity;
import com.gallelia.ddy.ui.my.dialog.ExchangeCardDialog;
import com.gallelia.ddy.ui.my.view.MyView;
import com.gallelia.ddy.ui.my.view.MyViewAdPageBannerView;
import com.gallelia.ddy.ui.update.view.VersionUpdateDialog;
import com.gallelia.ddy.ui.ysj.activity.MyMessageActivity;
import com.zalrezo.ddy.lib_mq.MqChatActivity;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The My tab (tab 2) from the app's start, against the stand-in: header, counts, dots, entries. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends AppTest {

    @After
    public void tearDownArea() {
        // The header test configures an update reply, which brings up a VersionUpdateDialog. It is
        // closed after every test.
        VersionUpdateDialog.dissmissDialog();
    }

    @Test
    public void headerShowsAccountCountsDotsTeenModeAndNewVersion() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001201");
        // These account fields are what the header must show: a name, two messages, one voucher
        // card, an avatar served as a PNG by the server, and two coupons.
        a.nickName = "云端小明";
        a.msgNum = 2;
        a.voucherCards = 1;
        a.avatar = server.baseUrl() + "head.png";
        server.on("head.png", req -> png());
        a.coupons.add(new HashMap<String, Object>());
        a.coupons.add(new HashMap<String, Object>());
        TestAccounts.storeUser(a);
        Map<String, Object> u = new HashMap<>();
        u.put("VersionCode", 99999);
        u.put("UpdateType", 1);
        u.put("UpdateContent", "new");
        u.put("Url", server.baseUrl() + "ddy.apk");
        server.state.appUpdate = u;
        // Teen mode is switched on in preferences before the tab opens, so its label must read the
        // on text. The logged-out test leaves it unset and expects the other text.
        SharepreferenceUtils.setSharePreferencesToBoolean("teen_model_status", true);

        MyView my = openMy();
        // The name arrives with the server's user data, so the test waits for it before reading
        // the other fields.
        assertTrue(app.until(() -> "云端小明".equals(text(my, R.id.view_my_txt_user_name)), 3000));
        // The uid field shows realUcid, not ucid.
        assertEquals(String.valueOf(a.realUcid), text(my, R.id.view_my_txt_uid));
        // The coupon count is the size of coupons (2); the exchange count is voucherCards (1).
        assertEquals("2", text(my, R.id.coupon_num));
        assertEquals("1", text(my, R.id.exchange_num));
        assertEquals("开启", text(my, R.id.view_my_teen_model_tv));
        assertShows(my, R.id.view_my_img_msg, R.drawable.ic_head_new_have);
        assertShows(my, R.id.view_my_img_setting, R.drawable.ic_head_set_have);
        assertEquals(View.GONE, my.findViewById(R.id.view_my_img_kf_unread_msg).getVisibility());
        // The avatar counts as loaded once the head image no longer shares the default drawable's
        // constant state. The request log then shows it was fetched from the server.
        Drawable placeholder = my.getContext().getDrawable(R.drawable.ic_person_default);
        assertTrue(app.until(() -> ((ImageView) my.findViewById(R.id.view_my_img_head)).getDrawable().getConstantState()
                != placeholder.getConstantState(), 3000));
        assertTrue(server.state.requests.contains("head.png"));
    }

    @Test
    public void loggedOutShowsLoginEntry() throws Exception {
        MyView my = openMy();
        assertEquals(my.getContext().getString(R.string.onclick_login), text(my, R.id.view_my_txt_user_name));
        // When logged out, the uid field is empty and the name field shows the login prompt
        // string.
        assertEquals("", text(my, R.id.view_my_txt_uid));
        assertEquals("未开启", text(my, R.id.view_my_teen_model_tv));
        assertShows(my, R.id.view_my_img_setting, R.drawable.ic_head_set);
        my.findViewById(R.id.view_my_lla_head).performClick();
        assertTrue(app.until(() -> app.current() instanceof LoginActivity, 2000));
    }

    @Test
    public void openingMessagesClearsStoredCountersAndDots() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001202");
        a.msgNum = 3;
        a.sysMsgNum = 1;
        TestAccounts.storeUser(a);
        MyView my = openMy();
        // The unread count held by LoginManager equals msgNum (3), with sysMsgNum (1) not added.
        assertTrue(app.until(() -> LoginManager.getInstance().getUnReadMsgNum() == 3, 3000));
        assertShows(my, R.id.view_my_img_msg, R.drawable.ic_head_new_have);
        my.findViewById(R.id.view_my_img_msg).performClick();
        assertTrue(app.until(() -> app.current() instanceof MyMessageActivity, 2000));
        // Opening MyMessageActivity must reset three things: the icon, the stored user_Info record
        // (same UCID, both counters 0) and the in-memory count.
        assertShows(my, R.id.view_my_img_msg, R.drawable.ic_head_new);
        UserInfo stored = (UserInfo) SharepreferenceUtils.jsonToClass(RuntimeEnvironment.getApplication(), "share_name_file", "user_Info");
        assertEquals(a.ucid, stored.UCID);
        assertEquals(0, stored.MsgNum);
        assertEquals(0, stored.SysMsgNum);
        assertEquals(0, LoginManager.getInstance().getUnReadMsgNum());
    }

    @Test
    public void serverPagesOpenThePayPageWithThePresetsUrls() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001203");
        TestAccounts.storeUser(a);
        MyView my = openMy();
        // Waiting until LoginManager holds the server's token makes sure the URLs below are built
        // with it.
        assertTrue(app.until(() -> a.userToken.equals(LoginManager.getInstance().getUserToken()), 3000));
        String h5 = server.baseUrl() + "h5/";
        // Account pages get ?UCID=...&UserToken=... appended; the help page gets no query.
        String user = "?UCID=" + a.ucid + "&UserToken=" + a.userToken;
        assertOpensPage(my, R.id.view_my_rla_gmysj, h5 + "PayPage" + user);
        assertOpensPage(my, R.id.view_my_rla_sybz, h5 + "HelpUrl");
        assertOpensPage(my, R.id.layout_coupon, h5 + "CouponRedeemCode" + user);
        assertOpensPage(my, R.id.layout_exchange, h5 + "VoucherCardPage" + user);
        assertOpensPage(my, R.id.view_my_rla_ljzx, h5 + "CouponActiviteCenter" + user);
    }

    @Test
    public void pagesThatNeedAnAccountOpenLoginWhenLoggedOut() throws Exception {
        MyView my = openMy();
        // Each of these entries needs an account. For each one, the test backs out of the login
        // screen and checks the tab's activity is current again before the next click.
        for (int id : new int[]{R.id.view_my_rla_gmysj, R.id.layout_coupon, R.id.view_my_rla_kjdhzx, R.id.view_my_img_msg}) {
            Activity before = app.current();
            my.findViewById(id).performClick();
            assertTrue(app.until(() -> app.current() instanceof LoginActivity, 2000));
            app.current().finish();
            app.started.remove(app.started.size() - 1);
            assertTrue(app.current() == before);
        }
    }

    @Test
    public void customerServiceListsThePresetAndOpensChatOrQqGroups() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001204");
        TestAccounts.storeUser(a);
        // There are two service entries. The Type 1 entry opens the chat, and the Type 2 entry
        // carries a QQs list that opens the group screen.
        Map<String, Object> online = new HashMap<>();
        online.put("Type", 1);
        online.put("Title", "在线客服");
        online.put("Contents", "9:00-21:00");
        Map<String, Object> qq = new HashMap<>();
        qq.put("Title", "玩家1群");
        qq.put("Contents", "123456");
        Map<String, Object> groups = new HashMap<>();
        groups.put("Type", 2);
        groups.put("Title", "QQ群");
        groups.put("Contents", "加入玩家群");
        groups.put("QQs", java.util.Collections.singletonList(qq));
        server.state.customerQQs.add(online);
        server.state.customerQQs.add(groups);
        MyView my = openMy();
        my.findViewById(R.id.view_my_rla_kf).performClick();
        assertTrue(app.until(() -> app.current() instanceof ContactCustomerServiceActivity, 2000));
        Activity contact = app.current();
        RecyclerView rows = contact.findViewById(R.id.contact_rv);
        assertTrue(app.until(() -> rows.getChildCount() == 2, 2000));
        assertTrue(AppDriver.textShown(rows, "在线客服"));
        assertTrue(AppDriver.textShown(rows, "加入玩家群"));

        rows.getChildAt(0).performClick();
        assertTrue(app.until(() -> app.current() instanceof MqChatActivity, 2000));
        // The chat screen shows the account's realUcid.
        assertTrue(AppDriver.textShown(app.current().getWindow().getDecorView(), String.valueOf(a.realUcid)));

        rows.getChildAt(1).performClick();
        assertTrue(app.until(() -> app.current() instanceof QqGroupActivity, 2000));
        View groupScreen = app.current().getWindow().getDecorView();
        // Group lines are rendered as title, colon, number, e.g. 玩家1群:123456.
        assertTrue(app.until(() -> AppDriver.textShown(groupScreen, "玩家1群:123456"), 2000));
    }

    @Test
    public void redeemCodeShowsTheAnswerAndRefreshesCounts() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001205");
        TestAccounts.storeUser(a);
        Map<String, Object> card = new HashMap<>();
        card.put("CardType", 3);
        card.put("UseType", 3);
        // The server keeps redeem codes in a map. A successful exchange must remove the code and
        // raise voucherCards, as the last two asserts check.
        server.state.redeemCodes.put("TRY-3DAYS", card);
        MyView my = openMy();
        assertTrue(app.until(() -> a.userToken.equals(LoginManager.getInstance().getUserToken()), 3000));
        ExchangeCardDialog dialog = openRedeem(my);
        ((EditText) dialog.findViewById(R.id.dialog_exchange_code_edt_redeem_code)).setText("TRY-3DAYS");
        dialog.findViewById(R.id.dialog_exchange_code_txt_sure).performClick();
        // Success is signalled by a toast. The dialog closes and the exchange count is then
        // refreshed from 0 to 1.
        assertTrue(app.until(() -> "兑换成功，体验卡已放入账户".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(dialog.isShowing());
        assertTrue(app.until(() -> "1".equals(text(my, R.id.exchange_num)), 3000));
        assertEquals(View.VISIBLE, my.findViewById(R.id.view_my_img_voucher_card_num).getVisibility());
        assertEquals(1, a.voucherCards);
        assertFalse(server.state.redeemCodes.containsKey("TRY-3DAYS"));
    }

    @Test
    public void redeemRefusesAnEmptyCodeAndKeepsTheDialogOnAnUnknownOne() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001206");
        TestAccounts.storeUser(a);
        MyView my = openMy();
        assertTrue(app.until(() -> a.userToken.equals(LoginManager.getInstance().getUserToken()), 3000));
        ExchangeCardDialog dialog = openRedeem(my);
        // An empty code is rejected on the client: a toast appears and no App/ExchangeCard request
        // is made.
        dialog.findViewById(R.id.dialog_exchange_code_txt_sure).performClick();
        app.run(50);
        assertEquals("兑换码不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.state.requests.contains("App/ExchangeCard"));
        ((EditText) dialog.findViewById(R.id.dialog_exchange_code_edt_redeem_code)).setText("NO-SUCH-CODE");
        dialog.findViewById(R.id.dialog_exchange_code_txt_sure).performClick();
        // The sure button is disabled while the request is running. After the failure reply it is
        // enabled again and the dialog stays open.
        assertFalse(dialog.findViewById(R.id.dialog_exchange_code_txt_sure).isEnabled());
        assertTrue(app.until(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dialog_exchange_code_txt_sure).isEnabled());
        // A failed code leaves the exchange count at 0.
        assertEquals("0", text(my, R.id.exchange_num));
        dialog.findViewById(R.id.dialog_exchange_code_txt_cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adBannerPagesEveryFiveSecondsThroughTheStandInsAds() throws Exception {
        // Three ads at position 3001 with AdSort 9, 8 and 7 and empty images.
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> ad = new HashMap<>();
            ad.put("ID", i);
            ad.put("Position", 3001);
            ad.put("AdSort", 10 - i);
            ad.put("Title", "广告" + i);
            ad.put("Img", "");
            server.state.ads.add(ad);
        }
        CloudStandIn.Account a = TestAccounts.create(server, "13800001207");
        TestAccounts.storeUser(a);
        MyView my = openMy();
        MyViewAdPageBannerView banner = my.findViewById(R.id.view_my_ad_page_banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = banner.getViewPager();
        // The banner holds all three pages and starts on page 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Wall time is measured around the wait. The page must change within 6 seconds but not
        // before 4, bracketing a period near five seconds.
        long shown = System.currentTimeMillis();
        assertTrue(app.until(() -> pager.getCurrentItem() == 1, 6000));
        long paged = System.currentTimeMillis() - shown;
        assertTrue("paged after " + paged + " ms", paged > 4000);
    }

    // ---- helpers ----

    private ExchangeCardDialog openRedeem(MyView my) throws Exception {
        // Clicks the redeem entry and, after a 50 ms run, takes Robolectric's latest dialog, which
        // must be an ExchangeCardDialog.
        my.findViewById(R.id.view_my_rla_kjdhzx).performClick();
        app.run(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExchangeCardDialog);
        return (ExchangeCardDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks an entry and checks the url extra of the page it opens. It then finishes that page
     * and pops it from app.started, so the next entry is clicked from the tab.
     */
    private void assertOpensPage(MyView my, int id, String url) throws Exception {
        my.findViewById(id).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 2000));
        assertEquals(url, app.current().getIntent().getStringExtra("url"));
        app.current().finish();
        app.started.remove(app.started.size() - 1);
    }

    private MyView openMy() throws Exception {
        // Same route as the Settings tests: select tab 2, run 100 ms, then search by type. The
        // non-null check fails early if the tab did not build a MyView.
        MainActivity main = app.openMain(null);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        tabs.getTabAt(2).select();
        app.run(100);
        MyView my = find(main.getWindow().getDecorView(), MyView.class);
        assertNotNull(my);
        return my;
    }

    /** A small PNG image, as a server serves an avatar. */
    static byte[] png() {
        // Encodes an 8x8 RGB image, all black as newly allocated, to PNG with ImageIO. The checked
        // IOException is wrapped as unchecked so the method can be called inside handler lambdas.
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first with children in order. It returns the first match, the root itself
        // included, or null if none is found.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Throws NullPointerException if the id is absent and ClassCastException if the view is
        // not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void assertShows(View root, int id, int drawable) {
        Drawable shown = ((ImageView) root.findViewById(id)).getDrawable();
        Drawable expected = root.getContext().getDrawable(drawable);
        // Compares constant states because getDrawable gives a new Drawable on each call, while
        // drawables loaded from the same resource share one ConstantState.
        assertEquals(expected.getConstantState(), shown.getConstantState());
    }
}
