/*
 * Drives the app from its cloud-phone home tab into a phone's live screen, using the LiveViewTest
 * helpers, against the in-test server and device objects. Each test then checks one path out of or
 * through that screen: switching to another phone, Back and the side list's exit, the idle
 * timeout, order pushes, requests sent from the phone over its control channel, and the root tip.
 * Each test makes its own account with a distinct number and waits with app.until for the visible
 * result, not a fixed delay. Several dialogs are held in static fields, so the teardown closes
 * them between tests.
 */
package com.gallelia.ddy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.camera.activity.CameraImageSelectionActivity;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.dialog.view.LongTimeDialog;
import com.gallelia.ddy.ui.dialog.view.QuitLiveDialog;
import com.gallelia.ddy.ui.dialog.view.RootStateTipsDialog;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.manage.activity.UploadApkActivity;
import com.gallelia.ddy.ui.ysj.view.YSJCareView;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveListView;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;
import java.util.List;

import standin.CloudStandIn;
import standin.DeviceApi;
import standin.LiveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live session of a cloud phone from the app's start: switching, leaving, pushes, the phone's own requests, tips. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest extends AppTest {

    /**
     * Runs before every test so that the live screen opens without asking for these two
     * permissions; the first-open permission test denies them again itself.
     */
    @Before
    public void setUpArea() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The lock, quit, idle and root dialogs are held in static fields that later tests read, so
     * any dialog a test leaves open is closed here before the next one starts.
     */
    @After
    public void tearDownArea() {
        DeviceLock9Dialog.dissmissDialog();
        QuitLiveDialog.dissmissDialog();
        LongTimeDialog.dissmissDialog();
        RootStateTipsDialog.dismissDialog();
    }

    @Test
    public void switchingToALockedPhoneAsksItsPatternFirst() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000011");
        // This code is what the pattern drawn further down must match before the switch goes
        // through.
        a.lockPwd = "0124";
        CloudStandIn.CloudPhone first = TestAccounts.addPhone(server, a);
        CloudStandIn.CloudPhone second = TestAccounts.addPhone(server, a);
        // Only the second phone is locked, so opening the first needs no pattern and the lock
        // dialog can only come from the switch.
        second.locked = true;
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, first);
        // The side list names the account's phones; the other one is locked.
        HWLiveListView list = LiveViewTest.openList(app, live);
        // The phones' RecyclerView is the first child of the list's content layout; both rows must
        // be bound before they can be searched.
        RecyclerView phones = (RecyclerView) ((ViewGroup) list.findViewById(R.id.layout_content)).getChildAt(0);
        assertTrue(app.until(() -> phones.getChildCount() == 2, 3000));
        View row = null;
        for (int i = 0; i < phones.getChildCount(); i++) {
            TextView id = phones.getChildAt(i).findViewById(R.id.tv_live_order_id);
            // Rows are matched on the label "V- " followed by the order id, so order 42 is found
            // by the text "V- 42".
            if (id.getText().toString().equals("V- " + second.orderId)) row = phones.getChildAt(i);
        }
        row.performClick();
        assertTrue(app.until(() -> DeviceLock9Dialog.sDeviceLock9Dialog != null && DeviceLock9Dialog.sDeviceLock9Dialog.isShowing(), 3000));
        // Until the pattern is drawn, the switch must not have both asked the server to start the
        // order and begun signalling with the second device.
        assertFalse(server.state.requests.contains("HWYOrder/Start") && second.device.signals.size() > 0);
        DeviceLockTest.draw(app, DeviceLock9Dialog.sDeviceLock9Dialog.findViewById(R.id.dialog_device_lock9_view), "0124");
        // Let through, the screen now shows the other phone: its stream and its control channel.
        LiveViewTest.shown(app, second, 1);
        // The activity's own order and the shared OrderManager order must both point at the new
        // phone, and so must the user info sent down its control channel.
        assertEquals(second.orderId, live.getSdkBean().OrderId);
        assertEquals(second.orderId, OrderManager.getInstance().orderInfos.OrderId);
        assertTrue(second.device.userInfo.contains("\"OrderId\":" + second.orderId));
    }

    @Test
    public void theMicrophoneFollowsTheSwitchToAnotherPhone() throws Exception {
        // Without this permission a voice request closes the live screen and sends the user to the
        // main screen to grant it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveViewTest.microphone();
        CloudStandIn.Account a = TestAccounts.create(server, "13700000018");
        CloudStandIn.CloudPhone first = TestAccounts.addPhone(server, a);
        CloudStandIn.CloudPhone second = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, first);
        RecyclerView phones = (RecyclerView) ((ViewGroup) LiveViewTest.openList(app, live).findViewById(R.id.layout_content)).getChildAt(0);
        assertTrue(app.until(() -> phones.getChildCount() == 2, 3000));
        for (int i = 0; i < phones.getChildCount(); i++) {
            TextView id = phones.getChildAt(i).findViewById(R.id.tv_live_order_id);
            if (id.getText().toString().equals("V- " + second.orderId)) phones.getChildAt(i).performClick();
        }
        LiveViewTest.shown(app, second, 1);
        // Gives the new control channel time to settle before the device's voice request is
        // pushed.
        app.run(200);
        // The phone now shown asks for the microphone, and its audio reaches that phone.
        DeviceApi.push(second.device, "voiceEvent", "start");
        // 320 bytes is one 20 ms chunk of the faked microphone, so 1600 bytes means five chunks,
        // about 100 ms of audio, reached the shown phone.
        assertTrue(app.until(() -> second.device.voiceBytes.get() >= 320 * 5, 3000));
        assertEquals(0, first.device.voiceBytes.get());
        // Closing stops the recording so audio does not keep flowing after the test.
        DeviceApi.push(second.device, "voiceEvent", "close");
    }

    @Test
    public void permissionsAskedOnTheFirstOpenKeepTheScreen() throws Exception {
        // Denied here so that opening the phone brings up the permission fragment instead of the
        // stream.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudStandIn.Account a = TestAccounts.create(server, "13700000019");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        // The same steps as openLive, without its wait for the stream, because the screen first
        // stops at the permission fragment.
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        View list = CloudHomeTest.find(home, YSJCareView.class, false).findViewById(R.id.ysj_list_rcy);
        app.until(() -> ((ViewGroup) list).getChildCount() > 0, 8000);
        OrderDetailTest.row(app, home, p).performClick();
        assertTrue(app.until(() -> app.current() instanceof HuaWeiLiveActivity
                && app.current().getFragmentManager().findFragmentByTag("com.root.permission") != null, 5000));
        HuaWeiLiveActivity live = (HuaWeiLiveActivity) app.current();
        // The newest started controller is the live screen's, which lets the test pause and resume
        // it as a system dialog would.
        ActivityController<? extends Activity> screen = app.started.get(app.started.size() - 1);
        // The system's permission dialog covers the screen while it asks, then gives it back.
        screen.pause();
        // Granted before the result is delivered, so any check the screen makes after the result
        // already sees the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result goes straight to the fragment tagged "com.root.permission" with request code
        // 1, both permissions granted.
        live.getFragmentManager().findFragmentByTag("com.root.permission").onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        screen.resume();
        // After the pause, result and resume, the screen must still be open and go on to show the
        // stream with one registration.
        assertFalse(live.isFinishing());
        LiveViewTest.shown(app, p, 1);
    }

    @Test
    public void backTwiceAsksThenLeaves() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000012");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, p);
        live.onBackPressed();
        // Lets the toast from the first Back be posted before it is read.
        app.run(50);
        assertEquals("再次点击退出设备画面", ShadowToast.getTextOfLatestToast());
        assertFalse(live.isFinishing());
        // The first Back shows the side list.
        assertTrue(LiveViewTest.root(live).findViewWithTag(HWLiveListView.class.getSimpleName()).isShown());
        // The second Back shows the quit dialog rather than leaving; only its confirm button
        // finishes the screen.
        live.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof QuitLiveDialog && ask.isShowing());
        ask.findViewById(R.id.dialog_closed_confirm).performClick();
        assertTrue(app.until(live::isFinishing, 2000));
    }

    @Test
    public void sideListBackLeavesAtOnce() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000013");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, p);
        // The side list's back entry finishes the screen directly, with no quit dialog in between.
        LiveViewTest.openList(app, live).findViewById(R.id.iv_back_txt).performClick();
        assertTrue(app.until(live::isFinishing, 2000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof QuitLiveDialog);
    }

    @Test
    public void fiveMinutesWithoutATouchAskThenLeave() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000014");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, p);
        // A touch starts the five minutes again.
        idle(Duration.ofMinutes(4));
        LiveViewTest.tap(app, live, 10, 10);
        idle(Duration.ofMinutes(4));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LongTimeDialog);
        // One more minute makes five since the tap, which brings up the idle dialog without
        // finishing the screen.
        idle(Duration.ofMinutes(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LongTimeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(live.isFinishing());
        // Unanswered for its minute, it leaves.
        idle(Duration.ofSeconds(61));
        assertTrue(live.isFinishing());
    }

    @Test
    public void aPushThatThePhoneEndedOrIsUnderMaintenanceCloses() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000015");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, p);
        // Push times are in seconds; the second push gets a later time than the first.
        long now = System.currentTimeMillis() / 1000;
        // Another phone's end is not this screen's.
        push("{\"orderId\":\"" + (p.orderId + 1) + "\",\"orderStatus\":\"Ended\"}", now);
        assertFalse(live.isFinishing());
        push("{\"orderId\":\"" + p.orderId + "\",\"orderStatus\":\"Maintaining\"}", now + 1);
        // The toast carries the order status after the fixed code 1024, and the screen then
        // finishes.
        assertEquals("网络连接中断，请重新登录(1024.Maintaining)", ShadowToast.getTextOfLatestToast());
        assertTrue(app.until(live::isFinishing, 2000));
    }

    @Test
    public void thePhonesOwnRequestsDoWhatTheyAsk() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000016");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, p);
        // Its phone info goes to the device.
        LiveApi.toControl(p, "getPhoneInfo", "");
        // The device receives the phone info sent in answer and is checked for an sdk value of 35.
        assertTrue(app.until(() -> p.device.phoneInfo != null && p.device.phoneInfo.contains("\"sdk\":35"), 3000));
        // Buying an extension is done in the app here.
        LiveApi.toControl(p, "toDDYBuy", "{\"OrderId\":" + p.orderId + ",\"BuyExServiceUrl\":\"x\"}");
        // The buy request only shows this toast; nothing is opened from the URL in the request.
        assertTrue(app.until(() -> "请到应用内购买扩展服务".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // A desktop shortcut for one of its apps, named after the phone when the request gives no name.
        String icon = Base64.getEncoder().encodeToString(pngOf16());
        LiveApi.toControl(p, "installShortcut", "{\"appName\":\"相机\",\"icon\":\"" + icon
                + "\",\"shortCutParam\":{\"packageName\":\"com.android.camera\",\"OrderId\":" + p.orderId + "}}");
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        assertTrue(app.until(() -> !shortcuts.getPinnedShortcuts().isEmpty(), 2000));
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        // The pinned label is the order id in brackets followed by the app name, so order 7 gives
        // "(7)相机".
        assertEquals("(" + p.orderId + ")相机", pinned.get(0).getShortLabel().toString());
        // The system's pin prompt covers the screen for a moment: the view stays live through it.
        app.started.stream().filter(c -> c.get() == live).findFirst().get().pause().resume();
        assertFalse(live.isFinishing());
        // A picture for its camera or a QR code: the image screen opens for it.
        LiveApi.toControl(p, "openCodeImg", "{\"width\":640,\"height\":480}");
        assertTrue(app.until(() -> app.started.stream().anyMatch(c -> c.get() instanceof CameraImageSelectionActivity), 2000));
        CameraImageSelectionActivity image = (CameraImageSelectionActivity) app.started.stream()
                .filter(c -> c.get() instanceof CameraImageSelectionActivity).findFirst().get().get();
        // The requested width reaches the image screen as its "width" extra, 640 here.
        assertEquals(640, image.getIntent().getIntExtra("width", 0));
        // Its camera: the main screen asks for this phone's camera first.
        LiveApi.toControl(p, "openCamera", "{}");
        MainActivity main = (MainActivity) app.started.stream().filter(c -> c.get() instanceof MainActivity).findFirst().get().get();
        // The camera request is answered by the main screen asking for the CAMERA permission as
        // its first requested permission.
        assertTrue(app.until(() -> shadowOf(main).getLastRequestedPermission() != null
                && shadowOf(main).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA), 2000));
        // Uploading a file: the live screen closes for the upload screen.
        LiveApi.toControl(p, "toUploadFile", "");
        assertTrue(app.until(() -> live.isFinishing() && app.current() instanceof UploadApkActivity, 3000));
    }

    @Test
    public void rootTipShowsOncePerPhone() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000017");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        // A rooted device makes the tip appear when its live screen opens.
        p.device.rooted = true;
        HuaWeiLiveActivity live = LiveViewTest.openLive(app, a, p);
        assertTrue(app.until(() -> RootStateTipsDialog.dialog != null && RootStateTipsDialog.dialog.isShowing(), 2000));
        assertEquals("该云手机已开启Root权限", ((TextView) RootStateTipsDialog.dialog.findViewById(R.id.root_state_tip)).getText().toString());
        RootStateTipsDialog.dialog.findViewById(R.id.root_state_close).performClick();
        // Started again, the phone shows no tip.
        LiveViewTest.openList(app, live).findViewById(R.id.iv_back_txt).performClick();
        assertTrue(app.until(live::isFinishing, 2000));
        // Ends the finished live screen so that the main screen's home view can open the phone
        // again.
        app.end(live);
        MainActivity main = (MainActivity) app.started.stream().filter(c -> c.get() instanceof MainActivity).findFirst().get().get();
        // The home view is looked up in the main screen's window, since the earlier home view
        // belonged to the first opening.
        OrderDetailTest.row(app, CloudHomeTest.find(main.getWindow().getDecorView(),
                com.gallelia.ddy.ui.ysj.view.YSJIndexView.class, false), p).performClick();
        // Two registrations because this is the phone's second control channel, from the second
        // opening.
        LiveViewTest.shown(app, p, 2);
        // Gives a tip time to appear before asserting that none did.
        app.run(300);
        assertNull(RootStateTipsDialog.dialog);
    }

    /** Lets the main looper's clock move on by the time given, as if no one touched the phone. */
    private void idle(Duration d) throws Exception {
        // Moves the main looper's clock on and runs every task due by then, which is how the idle
        // and dialog timers fire without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(d);
        // Lets the driver handle whatever those tasks posted.
        app.run(20);
    }

    /** An order push as the push service hands it to the app. */
    private void push(String order, long time) throws Exception {
        UMessage msg = new UMessage();
        // Gson turns the order JSON into a quoted, escaped string, so "data" holds a string of
        // JSON under message type 2001, stamped with the given time.
        msg.custom = "{\"type\":\"2001\",\"data\":" + new com.google.gson.Gson().toJson(order) + ",\"messageTime\":\"" + time + "\"}";
        // The handler is called directly with the message, as if the push service had delivered
        // it.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .dealWithCustomMessage(RuntimeEnvironment.getApplication(), msg);
        // Gives the app time to act on the push before the test checks the screen.
        app.run(100);
    }

    private static byte[] pngOf16() {
        // A blank 16 by 16 bitmap is enough for a valid icon; PNG is lossless, so the quality
        // value of 100 has no effect.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
