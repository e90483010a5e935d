/*
 * Runs several separate app flows on Robolectric: the first-use guide and its video, a pinned
 * desktop shortcut started from the desktop, the one-time device-info upload, a hidden order and
 * device lookup tool, the device address and state helpers, a text-file viewer, and image loading
 * through Glide. Each test first prepares server state or Robolectric shadows (media info, a video
 * frame, files). It then drives views or calls helpers and waits with `app.until`, checking
 * screens, toasts, or what the server recorded in `requests` and its other state maps. `into` is
 * the only helper: it turns a Glide load into a value the test can poll.
 */
package com.gallelia.ddy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallelia.ddy.tools.glide.VideoThumUrl;
import com.gallelia.ddy.tools.utils.ShortcutUtils;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.welcome.activity.FirstGuideActivity;
import com.gallelia.ddy.ui.welcome.activity.NewUserGuideActivity;
import com.gallelia.ddy.ui.welcome.activity.WelcomeActivity;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.lib_test.VisitDirFileActivity;
import com.zalrezo.ddy.lib_test.util.HWDeviceUtils;
import com.zalrezo.ddy.lib_test.util.RemoteQueryDeviceHelper;
import com.zalrezo.ddyun.HuaweiListActivity;
import com.zalrezo.ddyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.List;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guides, desktop shortcut, device-info upload, internal tools and image loading, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuideToolsTest extends AppTest {

    @Test
    public void firstGuideLeadsToMainScreenOrToTheGuideVideoWhichEndsThere() throws Exception {
        // Nothing in the app starts the first-use guide: it is opened as the manifest declares it.
        Activity guide = app.open(new Intent(RuntimeEnvironment.getApplication(), FirstGuideActivity.class));
        ViewPager pages = guide.findViewById(R.id.frist_gui_activity);
        // The guide has two pages; the finishing controls are on the second.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        // Short run so the page change settles before the key and click below.
        app.run(100);
        // The back key is not consumed on this page: `onKeyDown` returns false.
        assertFalse(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        guide.findViewById(R.id.proficient).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 2000));

        // The video's address comes with the stand-in's preset; the player plays it to its end.
        String video = server.baseUrl() + "guide/install.mp4";
        // The shadow player needs media info for this exact data source; `MediaInfo(400, 0)` gives
        // a 400 ms duration with no preparation delay, so playback completes shortly after it
        // starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(400, 0));
        guide = app.open(new Intent(RuntimeEnvironment.getApplication(), FirstGuideActivity.class));
        ((ViewPager) guide.findViewById(R.id.frist_gui_activity)).setCurrentItem(1);
        app.run(100);
        guide.findViewById(R.id.gui_layout_two_lla_watch_video).performClick();
        assertTrue(app.until(() -> app.current() instanceof NewUserGuideActivity, 2000));
        Activity player = app.current();
        // The loading indicator is hidden once the player has prepared the video.
        assertTrue(app.until(() -> player.findViewById(R.id.pb_loading).getVisibility() == View.GONE, 3000));
        assertTrue(server.state.requests.contains("App/Preset"));
        // When playback completes, the player screen finishes itself and the main screen takes
        // over.
        assertTrue(app.until(() -> player.isFinishing() && app.current() instanceof MainActivity, 3000));
    }

    @Test
    public void pinnedShortcutOfACloudAppStartsThatPhone() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000031");
        CloudStandIn.CloudPhone phone = TestAccounts.addPhone(server, account);
        TestAccounts.storeUser(account);
        MainActivity main = app.openMain(null);
        // What the live screen does when the phone asks for a shortcut to one of its apps.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 96×96 PNG serves as the shortcut icon, passed as bytes.
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The run parameter is JSON carrying the phone's order id and a package name, with an
        // empty activity name.
        String runParam = "{\"OrderId\":" + phone.orderId + ",\"packageName\":\"com.tencent.mm\",\"activityName\":\"\"}";
        assertTrue(ShortcutUtils.addShortCutCompact(main, "WeChat", ShortcutUtils.getShortcutIcon(png.toByteArray()), runParam));

        // Robolectric's shortcut manager records pinned shortcuts, so the label and intent can be
        // read back.
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("WeChat", pinned.get(0).getShortLabel().toString());
        Intent shortcut = pinned.get(0).getIntent();
        // The shortcut opens the splash screen with ACTION_VIEW, not the main screen.
        assertEquals(WelcomeActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, shortcut.getAction());

        // Started from the desktop: the splash hands the parameter to the main screen, which asks for that phone.
        app.close();
        // Requests are cleared so the checks below see only what the launch from the desktop
        // caused.
        server.state.requests.clear();
        app.launch(shortcut);
        // The longer timeout covers the splash screen before the main screen asks for the order.
        assertTrue(app.until(() -> server.state.requests.contains("HWYOrder/OrderDetail"), 10000));
        assertTrue(app.until(() -> server.state.requests.contains("Device/LockerEnable"), 3000));
    }

    @Test
    public void deviceInfoIsUploadedOnceFromTheSplash() throws Exception {
        app.openMain(null);
        // The preference flag turning true marks the upload as done.
        assertTrue(app.until(() -> SPUtils.getInstance().getBoolean("cpu_data_need_upload", false), 3000));
        assertEquals(1, server.state.deviceInfos.size());
        // The uploaded record carries the platform's model and release strings.
        assertEquals(android.os.Build.MODEL, server.state.deviceInfos.get(0).get("PhoneModel"));
        assertEquals(android.os.Build.VERSION.RELEASE, server.state.deviceInfos.get(0).get("SystemVersion"));
        // With the flag set, the next start uploads nothing.
        app.close();
        app.openMain(null);
        // The second start gets 300 ms to upload before the count is checked again.
        app.run(300);
        assertEquals(1, server.state.deviceInfos.size());
    }

    @Test
    public void hiddenEntryQueriesDevicesOfOrdersAndPinsAnOrderToADebugEncoder() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000032");
        CloudStandIn.CloudPhone first = TestAccounts.addPhone(server, account);
        CloudStandIn.CloudPhone second = TestAccounts.addPhone(server, account);
        TestAccounts.storeUser(account);
        MainActivity main = app.openMain(null);
        // The hidden home-screen entry asks for the account's real id as its password.
        main.findViewById(R.id.skipHuaWeiLive).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(String.valueOf(account.realUcid));
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(() -> app.current() instanceof HuaweiListActivity, 2000));
        Activity tool = app.current();
        ListView list = tool.findViewById(R.id.huawei_list_result);

        ((EditText) tool.findViewById(R.id.huawei_list_input)).setText("Phone-" + first.orderId + ",Phone-" + second.orderId);
        tool.findViewById(R.id.huawei_list_by_device).performClick();
        assertTrue(app.until(() -> list.getAdapter().getCount() == 2, 3000));
        assertEquals("Phone-" + first.orderId + "  ->  " + first.orderId, list.getAdapter().getItem(0));
        ((EditText) tool.findViewById(R.id.huawei_list_input)).setText(String.valueOf(second.orderId));
        // The order lookup takes a plain order id and yields the same row format for that one
        // order.
        tool.findViewById(R.id.huawei_list_by_order).performClick();
        assertTrue(app.until(() -> list.getAdapter().getCount() == 1, 3000));
        assertEquals("Phone-" + second.orderId + "  ->  " + second.orderId, list.getAdapter().getItem(0));
        ((EditText) tool.findViewById(R.id.huawei_list_input)).setText("Phone-1");
        tool.findViewById(R.id.huawei_list_by_device).performClick();
        // A device name that matches none of the account's phones ends with the no-data toast.
        assertTrue(app.until(() -> "无数据".equals(ShadowToast.getTextOfLatestToast()), 3000));

        // A tapped row pins its order to the typed encoder for 10 minutes; with no encoder the pin is dropped.
        ((EditText) tool.findViewById(R.id.huawei_list_ipport)).setText("127.0.0.1:19000");
        ((EditText) tool.findViewById(R.id.huawei_list_server_type)).setText("2");
        // Row 0 at this point is the second phone's row, as the checks below confirm.
        list.performItemClick(null, 0, 0);
        assertTrue(app.until(() -> server.state.debugOrders.containsKey(second.orderId), 3000));
        assertEquals("127.0.0.1:19000", server.state.debugOrders.get(second.orderId).get("ESIP"));
        // The toast names the order, the typed address and the server type in parentheses.
        assertTrue(app.until(() -> (second.orderId + "订单，已指定编码127.0.0.1:19000(2)，10分钟后失效").equals(ShadowToast.getTextOfLatestToast()), 2000));
        ((EditText) tool.findViewById(R.id.huawei_list_ipport)).setText("");
        // Clicking the same row with an empty address removes the order's pin from the server.
        list.performItemClick(null, 0, 0);
        assertTrue(app.until(() -> !server.state.debugOrders.containsKey(second.orderId), 3000));
    }

    @Test
    public void addressTableDeviceStateAndTextFileViewer() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000033");
        CloudStandIn.CloudPhone phone = TestAccounts.addPhone(server, account);
        app.openMain(null);
        String here = "127.0.0.1:" + java.net.URI.create(server.baseUrl()).getPort();

        // The device address table comes from the setting's address, the stand-in here.
        HWDeviceUtils.tryInit(RuntimeEnvironment.getApplication(), true, true);
        assertTrue(app.until(() -> "更新设备编号成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The lookup is by the phone's order id as a string.
        HWDeviceUtils.Data data = HWDeviceUtils.getDataByPhoneId(RuntimeEnvironment.getApplication(), String.valueOf(phone.orderId));
        assertEquals(here, data.getTcpControlUrl());
        assertEquals("127.0.0.1:5555", data.getAdbInfo());
        // Given "86" followed by the order id, `getPhoneId` returns the order id once commas are
        // removed, e.g. 42 gives "8642" and then "42".
        assertEquals(String.valueOf(phone.orderId), HWDeviceUtils.getPhoneId("86" + phone.orderId).replace(",", ""));

        // The device-state query, likewise.
        AtomicReference<RemoteQueryDeviceHelper.Data> state = new AtomicReference<>();
        new RemoteQueryDeviceHelper().qureyByPhoneid("Phone-" + phone.orderId, new RemoteQueryDeviceHelper.QueryCallback() {
            public void success(RemoteQueryDeviceHelper.Data d) { state.set(d); }
            public void failure(String msg) { throw new AssertionError(msg); }
            public void exception() { throw new AssertionError("no answer"); }
        });
        assertTrue(app.until(() -> state.get() != null, 3000));
        assertTrue(state.get().isSuccess());
        // The first row's control address is the same server address as in the table above.
        assertEquals(here, state.get().getRows().get(0).getCtrl());

        // The text-file viewer opens a folder's .txt files and shows the picked one.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "hello notes".getBytes(StandardCharsets.UTF_8));
        // A non-.txt file is written alongside as well.
        Files.write(new File(dir, "b.log").toPath(), "not listed".getBytes(StandardCharsets.UTF_8));
        Activity viewer = app.open(new Intent(RuntimeEnvironment.getApplication(), VisitDirFileActivity.class)
                .putExtra("destPath", dir.getAbsolutePath()));
        ((VisitDirFileActivity) viewer).Open(null);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker has two entries, and a.txt is the one at index 1.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        assertEquals("a.txt", picker.getListView().getAdapter().getItem(1).toString());
        // Picking that entry loads the file's text into the viewer's edit field.
        shadowOf(picker).clickOnItem(1);
        EditText content = viewer.findViewById(com.zalrezo.ddy.lib_test.R.id.edittext_content);
        assertEquals("hello notes", content.getText().toString());
    }

    @Test
    public void glideLoadsAppIconsFromBase64AndVideoFirstFramesThroughTheRegisteredLoaders() throws Exception {
        app.openMain(null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AppInfo wechat = new AppInfo();
        wechat.packageName = "com.tencent.mm";
        // The icon is the PNG encoded as unwrapped Base64, which the loader registered for
        // `AppInfo` has to decode.
        wechat.icon = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        AtomicReference<Bitmap> icon = new AtomicReference<>();
        Glide.with(RuntimeEnvironment.getApplication()).load(wechat).asBitmap().into(into(icon, 40, 30));
        assertTrue(app.until(() -> icon.get() != null, 3000));
        // The target asks for the source's own 40×30 size, so the size checks confirm the decoded
        // image.
        assertEquals(40, icon.get().getWidth());
        assertEquals(30, icon.get().getHeight());

        // A video's first frame, as the platform's retriever gives it for the video's address.
        String video = server.baseUrl() + "guide/install.mp4";
        // The shadow retriever returns this 64×36 frame for the video address at time 1.
        ShadowMediaMetadataRetriever.addFrame(video, new java.util.HashMap<>(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        AtomicReference<Bitmap> frame = new AtomicReference<>();
        // `VideoThumUrl` is loaded through its own registered loader, which takes the frame from
        // the platform retriever.
        Glide.with(RuntimeEnvironment.getApplication()).load(new VideoThumUrl(video)).asBitmap().into(into(frame, 64, 36));
        assertTrue(app.until(() -> frame.get() != null, 3000));
        assertEquals(64, frame.get().getWidth());
        assertEquals(36, frame.get().getHeight());
    }

    private static SimpleTarget<Bitmap> into(AtomicReference<Bitmap> got, int width, int height) {
        // The target asks Glide for the given size, and `onResourceReady` stores the decoded
        // bitmap so a test can poll it.
        return new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                got.set(resource);
            }
        };
    }
}
