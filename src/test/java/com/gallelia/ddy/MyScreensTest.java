/*
 * Exercises screens reached from the My tab, and a few started straight from the main screen. Each
 * test first seeds the local server's state: patch codes and their per-phone push and poll, coupon
 * dialogs, redeem codes applied to a chosen phone, report and feedback forms, paged notices and
 * system messages, the file picker's size limit and the API test call. Most tests store an account
 * with TestAccounts.storeUser, then openMy opens MainActivity on tab 2 and finds MyView. opened
 * waits for an activity type to be current, and back finishes the newest screen and removes it
 * from app.started.
 */
package com.gallelia.ddy;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelia.ddy.ui.dialog.view.CommonTipDialog;
import com.gallelia.ddy.ui.dialog.view.CouponTipsDialog;
import com.gallelia.ddy.ui.dialog.view.CouponTipsOrgDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.my.activity.APITestActivity;
import com.gallelia.ddy.ui.my.activity.ChoseFileActivity;
import com.gallelia.ddy.ui.my.activity.FeedBackActivity;
import com.gallelia.ddy.ui.my.activity.PatchActivity;
import com.gallelia.ddy.ui.my.activity.ReportAppActivity;
import com.gallelia.ddy.ui.my.activity.PatchDeviceActivity;
import com.gallelia.ddy.ui.my.dialog.ExchangeDeviceDialog;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.view.MyView;
import com.gallelia.ddy.ui.my.view.NoticeMsgView;
import com.gallelia.ddy.ui.ysj.activity.MyMessageActivity;
import com.gallelia.ddy.ui.update.view.VersionUpdateDialog;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's other screens from the app's start, against the stand-in: patches, coupons, exchange, messages, files, ads, API test. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest extends AppTest {

    @Before
    public void setUpArea() {
        // Both keys are cleared because the patch screens read them. A stored code skips the
        // check, and a stored order is polled and blocks a new check.
        SPUtils.getInstance().put("patch_code", "");
        SPUtils.getInstance().put("patch_order", "");
    }

    @After
    public void tearDownArea() {
        VersionUpdateDialog.dissmissDialog();
        CouponTipsOrgDialog.dissmissDialog();
    }

    @Test
    public void patchIsCheckedThenPushedToChosenPhonesAndItsPollStopsWithTheScreen() throws Exception {
        // A patchMillis of 300 lets the pushed patch reach its success label within the 7000 ms
        // wait below. The rules test uses 60000 so its patch stays running.
        server.state.patchCodes.add("PATCH-A");
        server.state.patchMillis = 300;
        CloudStandIn.Account a = TestAccounts.create(server, "13800001221");
        CloudStandIn.CloudPhone first = TestAccounts.addPhone(server, a);
        CloudStandIn.CloudPhone second = TestAccounts.addPhone(server, a);
        TestAccounts.storeUser(a);
        PatchActivity patch = openPatch();
        ((EditText) patch.findViewById(R.id.patch_et)).setText("PATCH-A");
        patch.findViewById(R.id.patch_bt).performClick();
        PatchDeviceActivity devices = opened(PatchDeviceActivity.class);
        // A code that passes the check is stored under patch_code before the phone list opens.
        assertEquals("PATCH-A", SPUtils.getInstance().getString("patch_code"));

        // First visit: push to the first phone and leave at once.
        RecyclerView rows = devices.findViewById(R.id.patch_device_recycler);
        assertTrue(app.until(() -> rows.getAdapter().getItemCount() == 2, 3000));
        View importButton = devices.findViewById(R.id.patch_device_bt);
        // The import button stays disabled until a row is chosen.
        assertFalse(importButton.isEnabled());
        row(rows, 0).performClick();
        assertTrue(importButton.isEnabled());
        importButton.performClick();
        assertTrue(app.until(() -> row(rows, 0).findViewById(R.id.patch_item_loading_tv).getVisibility() == View.VISIBLE, 3000));
        assertEquals("PATCH-A", first.patchCode);
        // patch_order holds the order id of each phone pushed to.
        assertEquals(String.valueOf(first.orderId), SPUtils.getInstance().getString("patch_order"));
        back();

        // The stored code opens the phones again without a check; the stored order is polled.
        patch.findViewById(R.id.patch_bt).performClick();
        PatchDeviceActivity again = opened(PatchDeviceActivity.class);
        RecyclerView rows2 = again.findViewById(R.id.patch_device_recycler);
        assertTrue(app.until(() -> rows2.getAdapter().getItemCount() == 2, 3000));
        row(rows2, 1).performClick();
        again.findViewById(R.id.patch_device_bt).performClick();
        assertTrue(app.until(() -> second.patchCode != null, 3000));
        // A second push appends to patch_order with a comma, giving "first,second".
        assertEquals(first.orderId + "," + second.orderId, SPUtils.getInstance().getString("patch_order"));
        assertTrue(app.until(() -> row(rows2, 1).findViewById(R.id.patch_item_success_tv).getVisibility() == View.VISIBLE, 7000));
        // Once the patch finishes, the button text returns to start_import and the remove button
        // is enabled.
        assertEquals(again.getString(R.string.start_import), ((TextView) again.findViewById(R.id.patch_device_bt)).getText().toString());
        assertTrue(again.findViewById(R.id.patch_device_remove_tv).isEnabled());

        back();
        // The PatchOrder request count is taken after leaving and must not grow over 5500 ms, so
        // polling stops with the screen.
        int polls = count("App/PatchOrder");
        app.run(5500);
        assertEquals(polls, count("App/PatchOrder"));
    }

    @Test
    public void patchCodeRulesWrongCodesTurnRedAndARunningPatchBlocksANewCheck() throws Exception {
        server.state.patchCodes.add("PATCH-A");
        server.state.patchCodes.add("PATCH-B");
        server.state.patchMillis = 60000;
        CloudStandIn.Account a = TestAccounts.create(server, "13800001222");
        CloudStandIn.CloudPhone phone = TestAccounts.addPhone(server, a);
        TestAccounts.storeUser(a);
        PatchActivity patch = openPatch();
        EditText input = patch.findViewById(R.id.patch_et);
        // With an empty field the check button is disabled.
        assertFalse(patch.findViewById(R.id.patch_bt).isEnabled());
        // Two codes, one per line. Only the second line is unknown to the server.
        input.setText("PATCH-A\nWRONG");
        patch.findViewById(R.id.patch_bt).performClick();
        assertTrue(app.until(() -> patch.getString(R.string.patch_error_code).equals(ShadowToast.getTextOfLatestToast()), 3000));
        Spanned shown = input.getText();
        ForegroundColorSpan[] red = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(Color.RED, red[0].getForegroundColor());
        // Exactly one red span, starting at offset 8 (the length of "PATCH-A\n"), marks only the
        // wrong line.
        assertEquals("PATCH-A\n".length(), shown.getSpanStart(red[0]));
        // A failed check stores no code and keeps the patch screen current.
        assertEquals("", SPUtils.getInstance().getString("patch_code"));
        assertTrue(app.current() == patch);

        // A patch still running on a stored order stops a new code from being checked.
        phone.patchCode = "PATCH-A";
        phone.patchStartMillis = System.currentTimeMillis();
        SPUtils.getInstance().put("patch_order", String.valueOf(phone.orderId));
        // The PatchCode request count is taken first, so an unchanged count proves no check was
        // sent.
        int checks = count("App/PatchCode");
        input.setText("PATCH-B");
        patch.findViewById(R.id.patch_bt).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        assertTrue(AppDriver.textShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "补丁文件正在执行中"));
        assertEquals(checks, count("App/PatchCode"));
    }

    @Test
    public void unreadCouponsShowAtStartAndACouponActivityByKeyGivesCouponsAndCounts() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001223");
        a.coupons.add(coupon("新人立减券", 1));
        // The activity key NEWYEAR maps to two coupons that are granted when the key is posted.
        server.state.couponActivities.put("NEWYEAR", java.util.Arrays.asList(coupon("新春折扣券", 2), coupon("新春满减券", 1)));
        TestAccounts.storeUser(a);
        MyView my = openMy();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof CouponTipsOrgDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        android.app.Dialog unread = ShadowDialog.getLatestDialog();
        assertTrue(app.until(() -> AppDriver.textShown(unread.getWindow().getDecorView(), "新人立减券"), 2000));
        // Showing the unread coupon marks it Read on the server's copy.
        assertEquals(true, a.coupons.get(0).get("Read"));
        // Its use button opens the pay page for the coupon's product type.
        RecyclerView list = unread.findViewById(R.id.pop_coupon_list);
        list.getChildAt(0).findViewById(R.id.pop_coupon_use_btn).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 2000));
        // The pay URL ends with ProductType=1, matching the coupon's ApplyProductType.
        assertTrue(app.current().getIntent().getStringExtra("url").endsWith("&ProductType=1"));
        assertFalse(unread.isShowing());
        back();

        // Posted sticky, so a subscriber registered after the post still receives the event.
        EventBus.getDefault().postSticky(new MyEvent.ShowCouponDialog("NEWYEAR"));
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof CouponTipsDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        View given = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(app.until(() -> AppDriver.textShown(given, "新春折扣券") && AppDriver.textShown(given, "新春满减券"), 2000));
        // One coupon from the start plus two from NEWYEAR gives 3 in the view, in LoginManager and
        // on the server.
        assertTrue(app.until(() -> "3".equals(MyTabTest.text(my, R.id.coupon_num)), 2000));
        assertEquals(3, LoginManager.getInstance().getCouponCardNum());
        assertEquals(3, a.coupons.size());
    }

    @Test
    public void aMonthCardOrAServiceCodeIsExchangedIntoAChosenPhone() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001224");
        CloudStandIn.CloudPhone game = TestAccounts.addPhone(server, a);
        // Only this phone gets monthCardType 5, matching the month card's CardType 5. The list is
        // expected to offer this single phone, not the second one added below.
        game.monthCardType = 5;
        // The service end is one hour ahead. It is shown in the phone row and then extended by 7
        // days.
        long serviceEnd = System.currentTimeMillis() + 3600 * 1000L;
        game.services.put("SCWJ", serviceEnd);
        TestAccounts.addPhone(server, a);
        java.util.Map<String, Object> month = new java.util.HashMap<>();
        month.put("CardType", 5);
        month.put("Days", 30);
        server.state.redeemCodes.put("MONTH-GAME", month);
        java.util.Map<String, Object> service = new java.util.HashMap<>();
        service.put("CardType", 0);
        service.put("ServiceCode", "SCWJ");
        service.put("Days", 7);
        server.state.redeemCodes.put("SVC-SCWJ", service);
        TestAccounts.storeUser(a);
        MyView my = openMy();
        // The phone's end time is read before redeeming, so the exact 30-day extension can be
        // checked.
        long end = game.endTimeMillis;

        android.app.Dialog pick = redeem(my, "MONTH-GAME");
        RecyclerView rows = pick.findViewById(R.id.dialog_exchange_device_rcv);
        assertTrue(app.until(() -> rows.getAdapter().getItemCount() == 1, 3000));
        // The row shows the phone as "V-" plus its order id.
        assertTrue(app.until(() -> AppDriver.textShown(rows, "V-" + game.orderId) && AppDriver.textShown(rows, "游戏版"), 2000));
        pick.findViewById(R.id.dialog_exchange_device_txt_sure).performClick();
        assertTrue(app.until(() -> "兑换成功，已延长30天".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(pick.isShowing());
        // 30 days is 30 * 24 * 3600 * 1000 = 2,592,000,000 ms. The L on the last factor keeps the
        // product in long.
        assertEquals(end + 30 * 24 * 3600 * 1000L, game.endTimeMillis);

        android.app.Dialog pickService = redeem(my, "SVC-SCWJ");
        RecyclerView serviceRows = pickService.findViewById(R.id.dialog_exchange_device_rcv);
        assertTrue(app.until(() -> serviceRows.getAdapter().getItemCount() == 1, 3000));
        // Formatted to the minute with Locale.CHINA, matching the date text the row is expected to
        // show.
        String shownEnd = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(serviceEnd));
        assertTrue(app.until(() -> AppDriver.textShown(serviceRows, shownEnd), 2000));
        pickService.findViewById(R.id.dialog_exchange_device_txt_sure).performClick();
        assertTrue(app.until(() -> "兑换成功，已延长7天".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(serviceEnd + 7 * 24 * 3600 * 1000L, (long) game.services.get("SCWJ"));
        // Both codes must be used up on the server after redeeming.
        assertTrue(server.state.redeemCodes.isEmpty());
    }

    @Test
    public void reportAndFeedbackRefuseEmptyInputThenShowTheStandInsAnswer() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001225");
        TestAccounts.storeUser(a);
        MyView my = openMy();
        my.findViewById(R.id.view_my_rla_report).performClick();
        ReportAppActivity report = opened(ReportAppActivity.class);
        report.findViewById(R.id.activity_report_app_txt_submit).performClick();
        app.run(50);
        // Submitting with empty fields shows report_app_empty.
        assertEquals(report.getString(R.string.report_app_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.activity_report_app_edt_name)).setText("刷单助手");
        ((EditText) report.findViewById(R.id.activity_report_app_edt_reason)).setText("诱导付费");
        report.findViewById(R.id.activity_report_app_txt_submit).performClick();
        assertTrue(app.until(() -> "举报已提交".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(report.isFinishing());
        assertEquals("刷单助手", server.state.reports.get(0).get("AppName"));
        // The report carries the stored account's UCID.
        assertEquals(a.ucid, server.state.reports.get(0).get("UCID"));

        // Nothing in the app opens the feedback screen: it is started from the main screen.
        FeedBackActivity.toFeedBackActivity(app.started.get(1).get());
        FeedBackActivity feedback = opened(FeedBackActivity.class);
        feedback.findViewById(R.id.activity_feed_back_txt_submit).performClick();
        app.run(50);
        assertEquals(feedback.getString(R.string.feed_back_empty), ShadowToast.getTextOfLatestToast());
        // An empty feedback only shows the toast and sends no request.
        assertFalse(server.state.requests.contains("App/AppFeedBack"));
        ((android.widget.RadioButton) feedback.findViewById(R.id.activity_feed_back_rb_problem)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.activity_feed_back_edt_content)).setText("画面偶尔卡顿");
        feedback.findViewById(R.id.activity_feed_back_txt_submit).performClick();
        assertTrue(app.until(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(feedback.isFinishing());
        // The checked radio button's label is sent as FType.
        assertEquals("问题反馈", server.state.feedbacks.get(0).get("FType"));
        assertEquals("画面偶尔卡顿", server.state.feedbacks.get(0).get("FContent"));
    }

    @Test
    public void noticesArePagedAndSystemMessagesShown() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001226");
        // 25 notices, so paging gives 20 on the first page and 5 on the second.
        for (int i = 1; i <= 25; i++) server.state.notices.add(message("公告" + i));
        a.userMsgs.add(message("您的云手机即将到期"));
        TestAccounts.storeUser(a);
        MyView my = openMy();
        // The wait ensures the app's login has stored the account's token before messages are
        // opened.
        assertTrue(app.until(() -> a.userToken.equals(LoginManager.getInstance().getUserToken()), 3000));
        my.findViewById(R.id.view_my_img_msg).performClick();
        MyMessageActivity messages = opened(MyMessageActivity.class);
        NoticeMsgView notices = messages.findViewById(R.id.my_message_notice);
        RecyclerView.Adapter<?> rows = notices.getList().getRecyclerViewAdapter();
        assertTrue(app.until(() -> rows.getItemCount() == 20, 3000));
        RecyclerView list = MyTabTest.find(notices, RecyclerView.class);
        list.scrollToPosition(19);
        assertTrue(app.until(() -> rows.getItemCount() == 25, 3000));
        list.scrollToPosition(24);
        app.run(300);
        // Scrolling to the end after all 25 are loaded sends no third request, so exactly 2
        // remain.
        assertEquals(2, count("App/NoticeMsgs"));
        assertEquals(25, rows.getItemCount());
        assertTrue(MyTabTest.text(row(list, 24), R.id.item_my_message_title).equals("公告25"));

        messages.findViewById(R.id.my_message_tab_system).performClick();
        RecyclerView system = messages.findViewById(R.id.my_message_rcy);
        assertTrue(app.until(() -> system.getAdapter().getItemCount() == 1, 3000));
        assertEquals("您的云手机即将到期", MyTabTest.text(row(system, 0), R.id.item_my_message_title));
    }

    @Test
    public void chosenPicturesAndVideosAreReturnedOnlyUnderTheSizeLimit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File root = android.os.Environment.getExternalStorageDirectory();
        // The root holds DCIM, shot.png (1000 bytes) and clip.mp4 (700000 bytes), plus notes.txt
        // and .hidden.png. The picker is expected to list only 3 entries, with DCIM first.
        java.io.File shot = file(root, "shot.png", 1000);
        java.io.File clip = file(root, "clip.mp4", 700000);
        file(root, "notes.txt", 10);
        file(root, ".hidden.png", 10);
        java.io.File photo = file(new java.io.File(root, "DCIM"), "photo.jpg", 200);
        MainActivity main = app.openMain(null);
        // Nothing in the app opens the picker: it is started from the main screen with a 500 KB limit.
        ChoseFileActivity.toChoseFileActivityForResult(main, 7, false, 500000);
        ChoseFileActivity chose = opened(ChoseFileActivity.class);
        RecyclerView files = chose.findViewById(R.id.fileRecyclerView);
        TextView upload = chose.findViewById(R.id.uploadFile);
        assertEquals(3, files.getAdapter().getItemCount());
        assertEquals("DCIM", MyTabTest.text(row(files, 0), R.id.itemName));

        // Opening DCIM makes row 0 the go-up entry. Row 1 is photo.jpg, which is selected before
        // going back up.
        row(files, 0).performClick();
        assertEquals(root.getPath() + "/DCIM", MyTabTest.text(chose.getWindow().getDecorView(), R.id.pathView));
        assertEquals("返回上一级目录", MyTabTest.text(row(files, 0), R.id.itemName));
        row(files, 1).performClick();
        row(files, 0).performClick();
        assertEquals(3, files.getAdapter().getItemCount());
        row(files, position(files, "clip.mp4")).performClick();
        // Two files chosen, 200 + 700000 = 700200 bytes. Divided by 1048576 that is about 0.668,
        // shown as 0.67MB.
        assertEquals("上传(2)(0.67MB)", upload.getText().toString());
        upload.performClick();
        app.run(50);
        // The total is over the 500000-byte limit, so the upload is refused and the picker stays
        // open.
        assertEquals(chose.getString(R.string.report_error_file_big), ShadowToast.getTextOfLatestToast());
        assertFalse(chose.isFinishing());

        // Unselecting clip and selecting shot gives 1200 bytes, which passes the limit.
        row(files, position(files, "clip.mp4")).performClick();
        row(files, position(files, "shot.png")).performClick();
        upload.performClick();
        assertTrue(chose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chose).getResultCode());
        // Paths come back in selection order: photo first, then shot.
        assertEquals(java.util.Arrays.asList(photo.getPath(), shot.getPath()),
                shadowOf(chose).getResultIntent().getStringArrayListExtra(ChoseFileActivity.EXTRA_FILELIST));
        // The refused file is left on disk.
        assertTrue(clip.exists());
    }

    @Test
    public void apiTestScreensCallReachesTheStandIn() throws Exception {
        MainActivity main = app.openMain(null);
        // Nothing in the app opens the API test screen: it is started from the main screen.
        APITestActivity.toAPITestActivity(main);
        APITestActivity test = opened(APITestActivity.class);
        java.util.Map<String, String> sent = new java.util.concurrent.ConcurrentHashMap<>();
        // The handler copies the request's parameters and answers with an ok reply carrying null.
        server.on("AppMarket/Apps", req -> {
            sent.putAll(req.params);
            return CloudStandIn.ok(null);
        });
        test.findViewById(R.id.apitest_btn).performClick();
        assertTrue(app.until(() -> server.state.requests.contains("AppMarket/Apps"), 3000));
        assertEquals("1", sent.get("LastUpdateTimestamp"));
    }

    // ---- helpers ----

    private static java.io.File file(java.io.File dir, String name, int size) throws java.io.IOException {
        // Creates the folder if needed, then writes a file of size zero bytes.
        dir.mkdirs();
        java.io.File f = new java.io.File(dir, name);
        java.nio.file.Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /**
     * Finds an adapter position by the row's shown name. If no row matches, it fails with that
     * name.
     */
    private int position(RecyclerView files, String name) {
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            if (MyTabTest.text(row(files, i), R.id.itemName).equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    /**
     * Every message gets the same fixed CreateTime. Its content is the title followed by a fixed
     * suffix.
     */
    private static java.util.Map<String, Object> message(String title) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("Title", title);
        m.put("Content", title + "的内容");
        m.put("CreateTime", 1700000000L);
        return m;
    }

    /** Redeems a code from the My tab and returns the dialog that lists the phones to pick. */
    private android.app.Dialog redeem(MyView my, String code) throws Exception {
        // The kjdhzx row opens the code dialog. After 50 ms it is read as the latest dialog.
        my.findViewById(R.id.view_my_rla_kjdhzx).performClick();
        app.run(50);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_exchange_code_edt_redeem_code)).setText(code);
        dialog.findViewById(R.id.dialog_exchange_code_txt_sure).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof ExchangeDeviceDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        // Once the phone list shows, the code dialog must have closed.
        assertFalse(dialog.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Every coupon built here has CardType 1 and Discount 5. Only the name and ApplyProductType
     * vary.
     */
    private static java.util.Map<String, Object> coupon(String name, int productType) {
        java.util.Map<String, Object> c = new java.util.HashMap<>();
        c.put("BatchName", name);
        c.put("CardType", 1);
        c.put("Discount", 5);
        c.put("ApplyProductType", productType);
        c.put("UsableETFullStr", "2030-01-01截止");
        return c;
    }

    private MyView openMy() throws Exception {
        MainActivity main = app.openMain(null);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Tab 2 holds MyView, which is found by type in the whole window.
        tabs.getTabAt(2).select();
        app.run(100);
        return MyTabTest.find(main.getWindow().getDecorView(), MyView.class);
    }

    private PatchActivity openPatch() throws Exception {
        MyView my = openMy();
        my.findViewById(R.id.view_my_rla_bd).performClick();
        return opened(PatchActivity.class);
    }

    private int count(String path) {
        // Iterates while holding the list's monitor. For example, two recorded PatchOrder entries
        // give 2.
        synchronized (server.state.requests) {
            int n = 0;
            for (String p : server.state.requests) if (p.equals(path)) n++;
            return n;
        }
    }

    private <T extends Activity> T opened(Class<T> type) throws Exception {
        // On a timeout the assertion message is the activity's simple name.
        assertTrue(type.getSimpleName(), app.until(() -> type.isInstance(app.current()), 3000));
        return type.cast(app.current());
    }

    /** Closes the newest screen, as the back key does. */
    private void back() throws Exception {
        Activity gone = app.current();
        gone.finish();
        // Removes the newest controller from app.started and takes its activity through pause,
        // stop and destroy. The next screen down then becomes the current one.
        app.started.remove(app.started.size() - 1).pause().stop().destroy();
        app.run(50);
    }

    private View row(RecyclerView rows, int position) {
        // Scrolls so the row can be bound. If no holder exists yet, the list is measured and laid
        // out at its current size, then looked up again.
        rows.scrollToPosition(position);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
            rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
            holder = rows.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }
}
