package com.gallelia.ddy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveControlView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveListView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveOperaView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrezo.ddy.base.util.SPUtils;

import com.gallelia.ddy.manager.DeviceLockManager;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.ysj.presenter.live.huawei.HWLiveUIHelper;
import com.gallelia.ddy.ui.ysj.view.YSJCareView;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.zalrezo.ddy.base.utils.ClipboardUtils;
import com.zalrezo.ddyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.CloudStandIn;
import standin.DeviceApi;
import standin.LiveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view of a cloud phone from the app's start, against the stand-in's device. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest extends AppTest {

    @Before
    public void setUpArea() {
        OrderManager.getInstance().GroupId = -1;
        OrderManager.getInstance().infolist = null;
        DeviceLockManager.sDeviceLockManager = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void liveViewConnectsAndShowsTheFirstFrame() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000001");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = openLive(app, a, p);
        // The cloud phone's parameters, then the offer and the app's candidates; the stand-in's answer made the stream.
        assertEquals(1500, signal(p, 3).getAsJsonObject("videostream").get("bitrate").getAsInt());
        assertEquals("offer", signal(p, 1).get("type").getAsString());
        assertTrue(signal(p, 2).get("candidate").getAsString().startsWith("candidate:"));
        // The control channel registered with the phone's name and sent the user info.
        assertEquals(1, p.device.controlRegistrations);
        assertTrue(p.device.userInfo.contains("\"OrderId\":" + p.orderId));
        // The first frame: the start receipt, and the screen's controls instead of the loading view.
        assertTrue(app.until(() -> server.state.receipts.stream().anyMatch(r -> r.get("OrderId").equals(String.valueOf(p.orderId))
                && r.get("ReceiptType").equals("1")), 3000));
        assertNotNull(root(live).findViewWithTag(HWLiveControlView.class.getSimpleName()));
    }

    @Test
    public void touchesReachTheDeviceScaledToTheScreen() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000002");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = openLive(app, a, p);
        View screen = live.findViewById(R.id.container);
        int w = screen.getWidth(), h = screen.getHeight();
        assertTrue(w > 0 && w < h);
        // Portrait: the picture is turned a quarter, so the screen's y runs along the phone's x.
        tap(app, live, w / 4f, h / 4f);
        assertTrue(app.until(() -> p.device.touches.size() == 2, 3000));
        JsonObject down = JsonParser.parseString(p.device.touches.get(0)).getAsJsonObject();
        assertEquals(MotionEvent.ACTION_DOWN, down.get("action").getAsInt());
        JsonObject point = down.getAsJsonArray("points").get(0).getAsJsonObject();
        assertEquals(0.25, point.get("x").getAsDouble(), 0.01);
        assertEquals(0.75, point.get("y").getAsDouble(), 0.01);
        assertEquals(MotionEvent.ACTION_UP, JsonParser.parseString(p.device.touches.get(1)).getAsJsonObject().get("action").getAsInt());
    }

    @Test
    public void backHomeRecentAndVolumeKeysReachTheDevice() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000003");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = openLive(app, a, p);
        // The side list's keyboard entry shows the key bar.
        HWLiveListView list = openList(app, live);
        list.findViewById(R.id.iv_home_txt).performClick();
        View bar = root(live).findViewWithTag(HWLiveOperaView.class.getSimpleName());
        bar.findViewById(R.id.ll_opera_back).performClick();
        bar.findViewById(R.id.ll_opera_home).performClick();
        bar.findViewById(R.id.ll_opera_menu).performClick();
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(app.until(() -> p.device.keys.size() == 5, 3000));
        assertEquals(Arrays.asList("KEYCODE_BACK", "KEYCODE_HOME", "KEYCODE_APP_SWITCH", "KEYCODE_VOLUME_UP", "KEYCODE_VOLUME_DOWN"), p.device.keys);
    }

    @Test
    public void streamQualityIsStoredAndPassedToTheStream() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000004");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = openLive(app, a, p);
        int[] rates = {R.id.rate1080, R.id.rate720, R.id.rate480, R.id.rate360};
        String[] names = {"超清 1080P", "高清 720P", "普通 480P", "流畅 360P"};
        String[] values = {"6000", "3000", "1500", "800"};
        for (int i = 0; i < rates.length; i++) {
            int before = p.device.signals.size();
            HWLiveListView list = openList(app, live);
            list.findViewById(R.id.iv_clarity_txt).performClick();
            list.findViewById(rates[i]).performClick();
            app.run(50);
            assertEquals("已切换至" + names[i], ShadowToast.getTextOfLatestToast());
            assertEquals(values[i], SPUtils.getInstance().getString("lasted_video_rate"));
            // The stream is asked for again at the new rate: parameters, offer, a candidate for each media line.
            int k = i;
            assertTrue(app.until(() -> p.device.signals.size() == before + 4 && signal(p, 3).getAsJsonObject("videostream")
                    .get("bitrate").getAsString().equals(values[k]), 3000));
            shown(app, p, i + 2);
        }
        // Auto is only stored: the stream stays as it is.
        int before = p.device.signals.size();
        HWLiveListView list = openList(app, live);
        list.findViewById(R.id.iv_clarity_txt).performClick();
        list.findViewById(R.id.rateAuto).performClick();
        app.run(50);
        assertEquals("已切换至自动", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().getBoolean("video_rate_is_auto"));
        app.run(300);
        assertEquals(before, p.device.signals.size());
    }

    @Test
    public void clipboardGoesBothWays() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000005");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        ClipboardUtils.copyText("开始前复制");
        openLive(app, a, p);
        // What this phone holds at the start, then what it copies, goes to the cloud phone.
        assertTrue(app.until(() -> p.device.clipboard.equals("开始前复制"), 3000));
        ClipboardUtils.copyText("本机复制");
        assertTrue(app.until(() -> p.device.clipboard.equals("本机复制"), 3000));
        // What the cloud phone copies comes to this phone's clipboard, and is not sent back.
        long sent = p.device.received.stream().filter(l -> l.contains("setClipboard")).count();
        LiveApi.copy(p, "云机复制");
        assertTrue(app.until(() -> "云机复制".equals(String.valueOf(ClipboardUtils.getText())), 3000));
        app.run(200);
        assertEquals(sent, p.device.received.stream().filter(l -> l.contains("setClipboard")).count());
    }

    @Test
    public void microphoneAudioGoesToTheDeviceWhileItAsks() throws Exception {
        microphone();
        CloudStandIn.Account a = TestAccounts.create(server, "13700000006");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = openLive(app, a, p);
        // Without the microphone permission the live view closes and the main screen asks for it.
        DeviceApi.push(p.device, "voiceEvent", "start");
        assertTrue(app.until(live::isFinishing, 3000));
        app.end(live);
        MainActivity main = (MainActivity) app.started.stream().filter(c -> c.get() instanceof MainActivity).findFirst().get().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Given it, the phone's screen opens again, and the device's ask is answered with audio.
        shown(app, p, 2);
        app.run(200);
        DeviceApi.push(p.device, "voiceEvent", "start");
        assertTrue(app.until(() -> p.device.voiceBytes.get() >= 320 * 5, 3000));
        assertEquals(0, p.device.voiceBytes.get() % 320);
        DeviceApi.push(p.device, "voiceEvent", "close");
        app.run(200);
        long heard = p.device.voiceBytes.get();
        app.run(200);
        assertEquals(heard, p.device.voiceBytes.get());
    }

    @Test
    public void screenIsRecordedFromTheFirstFramePausedWhenTheStreamEndsAndPingShows() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000007");
        a.newWelfare = true;
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = openLive(app, a, p);
        // A new user's phone is recorded from its first frame on.
        assertTrue(app.until(() -> p.device.screenRecords.equals(Arrays.asList(true)), 3000));
        // The delay to the stream server shows in the side list.
        HWLiveListView list = openList(app, live);
        TextView ping = list.findViewById(R.id.showPing);
        assertTrue(app.until(() -> ping.getText().toString().matches("延迟 \\d+ms"), 3000));
        // The device ends the stream (it restarts): the recording pauses.
        LiveApi.end(p);
        assertTrue(app.until(() -> p.device.screenRecords.equals(Arrays.asList(true, false)), 3000));
    }

    @Test
    public void framesOfOtherCodesOrThatDoNotParseAreIgnored() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000008");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        HuaWeiLiveActivity live = openLive(app, a, p);
        // Signalling: an unknown code (0), the parameters' and the control stream's codes (3, 4), what is not JSON.
        for (int code : new int[]{0, 3, 4}) LiveApi.send(p, false, "{\"type\":30001,\"code\":" + code + ",\"data\":\"{}\"}");
        LiveApi.send(p, false, "not json");
        LiveApi.send(p, false, "{\"type\":30001,\"code\":2,\"data\":\"{\\\"sdpMid\\\":\\\"0\\\",\\\"sdpMLineIndex\\\":0,"
                + "\\\"candidate\\\":\\\"candidate:9 1 udp 1 127.0.0.1 9 typ host\\\"}\"}");
        // Control: what is not JSON, no command, a command that the app does not know.
        LiveApi.send(p, true, "not json");
        LiveApi.send(p, true, "{\"code\":101}");
        LiveApi.toControl(p, "noSuchRequest", "x");
        app.run(300);
        assertFalse(live.isFinishing());
        assertTrue(root(live).findViewWithTag(HWLiveUIHelper.LOADING_TAG) == null);
        // The session goes on: the device's next message still arrives.
        LiveApi.copy(p, "之后");
        assertTrue(app.until(() -> "之后".equals(String.valueOf(ClipboardUtils.getText())), 3000));
    }

    @Test
    public void anAnswerThatDoesNotParseEndsTheSessionWithItsCode() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13700000009");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        a.newWelfare = true;
        HuaWeiLiveActivity live = openLive(app, a, p);
        assertTrue(app.until(() -> p.device.screenRecords.size() == 1, 3000));
        LiveApi.send(p, false, "{\"type\":30001,\"code\":1,\"data\":\"no sdp\"}");
        assertTrue(app.until(live::isFinishing, 3000));
        assertEquals("云手机连接异常【1001】，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The recording pauses with it.
        assertTrue(app.until(() -> p.device.screenRecords.equals(Arrays.asList(true, false)), 3000));
    }

    /** Starts the phone from the cloud-phone tab and waits until its screen shows. */
    static HuaWeiLiveActivity openLive(AppDriver app, CloudStandIn.Account a, CloudStandIn.CloudPhone p) throws Exception {
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        View list = CloudHomeTest.find(home, YSJCareView.class, false).findViewById(R.id.ysj_list_rcy);
        app.until(() -> ((ViewGroup) list).getChildCount() > 0, 8000);
        OrderDetailTest.row(app, home, p).performClick();
        return shown(app, p, 1);
    }

    /** The microphone gives 16-bit mono audio at 8 kHz: 320 bytes each 20 ms. */
    static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    /** The live screen, once its first frame replaced the loading view and the phone's control channel registered the times given. */
    static HuaWeiLiveActivity shown(AppDriver app, CloudStandIn.CloudPhone p, int registrations) throws Exception {
        assertTrue(app.until(() -> app.current() instanceof HuaWeiLiveActivity && !app.current().isFinishing(), 5000));
        HuaWeiLiveActivity live = (HuaWeiLiveActivity) app.current();
        assertTrue(app.until(() -> root(live).findViewWithTag(HWLiveUIHelper.LOADING_TAG) == null
                && root(live).findViewWithTag(HWLiveControlView.class.getSimpleName()) != null
                && p.device.controlRegistrations == registrations, 5000));
        return live;
    }

    static RelativeLayout root(HuaWeiLiveActivity live) {
        return live.findViewById(R.id.rootView);
    }

    /** The side list, opened from the floating menu button. */
    static HWLiveListView openList(AppDriver app, HuaWeiLiveActivity live) throws Exception {
        root(live).findViewWithTag(HWLiveControlView.class.getSimpleName()).performClick();
        app.run(50);
        return (HWLiveListView) root(live).findViewWithTag(HWLiveListView.class.getSimpleName());
    }

    /** A tap on the screen at a point of the picture's area. */
    static void tap(AppDriver app, HuaWeiLiveActivity live, float x, float y) throws Exception {
        int[] at = new int[2];
        live.findViewById(R.id.container).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View window = live.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        app.run(50);
    }

    /** The data of the newest signalling frame of the code that the app sent. */
    private static JsonObject signal(CloudStandIn.CloudPhone p, int code) {
        for (int i = p.device.signals.size() - 1; i >= 0; i--) {
            JsonObject m = JsonParser.parseString(p.device.signals.get(i)).getAsJsonObject();
            if (m.get("code").getAsInt() == code) return JsonParser.parseString(m.get("data").getAsString()).getAsJsonObject();
        }
        throw new AssertionError("no signalling frame of code " + code);
    }
}
