package com.gallelia.ddy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.gallelia.ddy.tools.utils.ShortcutUtils;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.welcome.activity.FirstGuideActivity;
import com.gallelia.ddy.ui.welcome.activity.NewUserGuideActivity;
import com.gallelia.ddy.ui.welcome.activity.WelcomeActivity;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.util.List;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Guides, desktop shortcut, device-info upload, internal tools and image loading, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuideToolsTest {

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
    public void firstGuideLeadsToMainScreenOrToTheGuideVideoWhichEndsThere() throws Exception {
        // Nothing in the app starts the first-use guide: it is opened as the manifest declares it.
        Activity guide = app.open(FirstGuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.frist_gui_activity);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        app.run(100);
        assertFalse(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        guide.findViewById(R.id.proficient).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 2000));

        // The video's address comes with the stand-in's preset; the player plays it to its end.
        String video = server.baseUrl() + "guide/install.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(400, 0));
        guide = app.open(FirstGuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.frist_gui_activity)).setCurrentItem(1);
        app.run(100);
        guide.findViewById(R.id.gui_layout_two_lla_watch_video).performClick();
        assertTrue(app.until(() -> app.current() instanceof NewUserGuideActivity, 2000));
        Activity player = app.current();
        assertTrue(app.until(() -> player.findViewById(R.id.pb_loading).getVisibility() == View.GONE, 3000));
        assertTrue(server.state.requests.contains("App/Preset"));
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
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String runParam = "{\"OrderId\":" + phone.orderId + ",\"packageName\":\"com.tencent.mm\",\"activityName\":\"\"}";
        assertTrue(ShortcutUtils.addShortCutCompact(main, "WeChat", ShortcutUtils.getShortcutIcon(png.toByteArray()), runParam));

        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("WeChat", pinned.get(0).getShortLabel().toString());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(WelcomeActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, shortcut.getAction());

        // Started from the desktop: the splash hands the parameter to the main screen, which asks for that phone.
        app.close();
        server.state.requests.clear();
        app.launch(shortcut);
        assertTrue(app.until(() -> server.state.requests.contains("HWYOrder/OrderDetail"), 10000));
        assertTrue(app.until(() -> server.state.requests.contains("Device/LockerEnable"), 3000));
    }

    @Test
    public void deviceInfoIsUploadedOnceFromTheSplash() throws Exception {
        app.openMain(null);
        assertTrue(app.until(() -> SPUtils.getInstance().getBoolean("cpu_data_need_upload", false), 3000));
        assertEquals(1, server.state.deviceInfos.size());
        assertEquals(android.os.Build.MODEL, server.state.deviceInfos.get(0).get("PhoneModel"));
        assertEquals(android.os.Build.VERSION.RELEASE, server.state.deviceInfos.get(0).get("SystemVersion"));
        // With the flag set, the next start uploads nothing.
        app.close();
        app.openMain(null);
        app.run(300);
        assertEquals(1, server.state.deviceInfos.size());
    }
}
