/*
 * Robolectric tests that reach the Settings screen through the My tab of MainActivity and check
 * what its entries open or store. Before each click they set the server's state: update info,
 * device-lock answers, accounts and phones. Every test goes through openSettings, which selects
 * tab 2, clicks the settings icon in MyView and waits with opened until SettingActivity is
 * app.current(). back finishes the newest screen and pops it from app.started, so later lookups
 * see the screen below. The @After method closes the update, latest-version and device-lock
 * dialogs so none stays shown into the next test.
 */
package com.gallelia.ddy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.my.activity.AboutActivity;
import com.gallelia.ddy.ui.my.activity.AuthorityActivity;
import com.gallelia.ddy.ui.my.activity.DeviceLockManagerActivity;
import com.gallelia.ddy.ui.my.activity.OrderAbnormalActivity;
import com.gallelia.ddy.ui.my.activity.SettingActivity;
import com.gallelia.ddy.ui.my.view.MyView;
import com.gallelia.ddy.ui.update.view.VersionLatestDialog;
import com.gallelia.ddy.ui.update.view.VersionUpdateDialog;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens, from the My tab after the app's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest extends AppTest {

    @After
    public void tearDownArea() {
        // These are static calls, so no handle to the shown dialog is needed. JUnit runs this
        // method even when a test fails before its dialog appears.
        VersionUpdateDialog.dissmissDialog();
        VersionLatestDialog.dissmissDialog();
        DeviceLock9Dialog.dissmissDialog();
    }

    @Test
    public void helpAboutAndPrivacyOpenTheirPages() throws Exception {
        SettingActivity settings = openSettings();
        // Pages are expected under the server's base URL plus h5/, e.g. h5/HelpUrl.
        // WXPayEntryActivity shows them and takes the address from the url extra.
        String h5 = server.baseUrl() + "h5/";
        settings.findViewById(R.id.useHelpRL).performClick();
        assertEquals(h5 + "HelpUrl", opened(WXPayEntryActivity.class).getIntent().getStringExtra("url"));
        // opened only checks the type of app.current(). Going back before each click stops it from
        // matching the previous WXPayEntryActivity.
        back();
        settings.findViewById(R.id.layout_privacy).performClick();
        assertEquals(h5 + "PrivacyPolicy", opened(WXPayEntryActivity.class).getIntent().getStringExtra("url"));
        back();
        settings.findViewById(R.id.aboutUsRL).performClick();
        opened(AboutActivity.class);
    }

    @Test
    public void checkForUpdatesSaysLatestOrOffersTheNewVersion() throws Exception {
        SettingActivity settings = openSettings();
        // No update is configured yet, so the needs-update marker is hidden and the first check
        // must end in VersionLatestDialog.
        assertEquals(View.GONE, settings.findViewById(R.id.showNeedUpdate).getVisibility());
        settings.findViewById(R.id.checkUpdateRL).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof VersionLatestDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        // Closes the latest-version dialog so it does not stay open under the update dialog
        // expected next.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version_latest_ok).performClick();

        Map<String, Object> u = new HashMap<>();
        // With VersionCode 99999 and UpdateType 1, the reply offers a newer version that can be
        // declined. The forced test below uses 2 and expects no cancel button.
        u.put("VersionCode", 99999);
        u.put("VersionName", "9.9.9");
        u.put("UpdateType", 1);
        u.put("UpdateContent", "Better settings");
        u.put("Url", server.baseUrl() + "ddy.apk");
        server.state.appUpdate = u;
        settings.findViewById(R.id.checkUpdateRL).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        // The UpdateContent text from the reply must appear somewhere in the dialog's window.
        assertTrue(AppDriver.textShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Better settings"));
    }

    @Test
    public void noWifiWarningSwitchIsStored() throws Exception {
        SettingActivity settings = openSettings();
        CheckBox box = settings.findViewById(R.id.noWiFiWarnCheckBox);
        // Nothing is stored yet, so the switch starts checked.
        assertTrue(box.isChecked());
        box.performClick();
        // The read uses a default of true, so getting false proves a false value was actually
        // written, not just left absent.
        assertFalse(SharepreferenceUtils.getSharedPreferencesToBoolean("no_wifi_warn_switch", true));
        back();
        // Opens Settings again from the main screen left current by back, so the checkbox state
        // comes from a new SettingActivity rather than the old one.
        settings = openSettingsFrom((MainActivity) app.current());
        assertFalse(((CheckBox) settings.findViewById(R.id.noWiFiWarnCheckBox)).isChecked());
    }

    @Test
    public void deviceLockEntryOpensTheManagerOrAsksForThePattern() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001211");
        TestAccounts.storeUser(a);
        // A one-element array lets the handler lambda read a value the test changes later. Each
        // Device/LockerEnable request answers IsLock with the value held at that moment.
        final boolean[] locked = {false};
        server.on("Device/LockerEnable", req -> {
            Map<String, Object> d = new HashMap<>();
            d.put("IsLock", locked[0]);
            return CloudStandIn.ok(d);
        });
        SettingActivity settings = openSettings();
        // With IsLock false, the click goes straight to DeviceLockManagerActivity.
        settings.findViewById(R.id.activity_setting_rla_device_lock).performClick();
        opened(DeviceLockManagerActivity.class);
        back();
        // From here on the same endpoint reports the lock as on.
        locked[0] = true;
        settings.findViewById(R.id.activity_setting_rla_device_lock).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof DeviceLock9Dialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        // With the lock on, the pattern dialog shows over Settings and no new screen is started.
        assertTrue(app.current() == settings);
    }

    @Test
    public void systemPermissionsShowGrantedAndMissingAndOpenTheSystemPage() throws Exception {
        // Only the camera permission is granted, so the camera row and the storage row must show
        // opposite states.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_system_authority).performClick();
        AuthorityActivity authority = opened(AuthorityActivity.class);
        RecyclerView rows = authority.findViewById(R.id.recycler_authority);
        // There are six permission rows. Row 2 is camera, row 0 is storage, and row 4 opens the
        // unknown-app-sources page.
        assertEquals(6, rows.getAdapter().getItemCount());
        View camera = row(rows, 2);
        assertTrue(AppDriver.textShown(camera, authority.getString(R.string.authority_name_camera)));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.app_system_privilege_set).getVisibility());
        // A granted row keeps its go-to-settings button INVISIBLE rather than GONE; a missing one
        // swaps the two views' visibility.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.app_system_privilege_go_set).getVisibility());
        View storage = row(rows, 0);
        assertEquals(View.INVISIBLE, storage.findViewById(R.id.app_system_privilege_set).getVisibility());
        assertEquals(View.VISIBLE, storage.findViewById(R.id.app_system_privilege_go_set).getVisibility());

        storage.findViewById(R.id.app_system_privilege_go_set).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the intent started by the click just before it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The app-details page is opened for this app's own package through a package: URI.
        assertEquals("package:" + authority.getPackageName(), page.getDataString());
        row(rows, 4).findViewById(R.id.app_system_privilege_go_set).performClick();
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, page.getAction());
    }

    @Test
    public void abnormalOrderNoticesSwitchForTheAccountOneOrderAndAll() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800001212");
        // The account is set to 1 and the second phone to 0, while the first phone is expected to
        // be on as added. So the page must open with the account switch on, select-all off and one
        // row unchecked.
        a.abnormalRemind = 1;
        CloudStandIn.CloudPhone first = TestAccounts.addPhone(server, a);
        CloudStandIn.CloudPhone second = TestAccounts.addPhone(server, a);
        second.abnormalRemind = 0;
        TestAccounts.storeUser(a);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.abnormalOrder).performClick();
        OrderAbnormalActivity screen = opened(OrderAbnormalActivity.class);
        CheckBox account = screen.findViewById(R.id.msgSwitch);
        CheckBox all = screen.findViewById(R.id.checkAllBox);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The switch state and both rows come from the server, so the test waits for all of them
        // before reading.
        assertTrue(app.until(() -> account.isChecked() && rows.getAdapter().getItemCount() == 2, 3000));
        assertFalse(all.isChecked());
        // Rows label each phone with V- before its order id.
        assertTrue(AppDriver.textShown(rows, "V-" + first.orderId));

        // Each toggle is checked on the server's own objects, so the request's effect is verified,
        // not just the checkbox.
        account.performClick();
        assertTrue(app.until(() -> a.abnormalRemind == 0, 3000));
        row(rows, 1).performClick();
        assertTrue(app.until(() -> second.abnormalRemind == 1, 3000));
        // Once both phones are on, the select-all box becomes checked without being clicked.
        assertTrue(all.isChecked());
        // Clicking the select-all container while every phone is on turns all of them off, and row
        // 0's box follows.
        screen.findViewById(R.id.checkAllContainer).performClick();
        assertTrue(app.until(() -> first.abnormalRemind == 0 && second.abnormalRemind == 0, 3000));
        assertFalse(((CheckBox) row(rows, 0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void forcedUpdateDownloadsTheApkThroughTheServiceWithProgressAndHandsItToTheInstaller() throws Exception {
        AppDriver.registerDownloadService();
        // Three megabytes of random bytes, fixed by seed 7 so a failure repeats the same way. The
        // final progress check needs more than one downloading broadcast.
        byte[] apk = new byte[3 * 1024 * 1024];
        new java.util.Random(7).nextBytes(apk);
        server.state.updateApk = apk;
        Map<String, Object> u = new HashMap<>();
        u.put("VersionCode", 99999);
        u.put("VersionName", "9.9.9");
        // UpdateType 2 is the forced case. The dialog appears when the app opens, stays shown
        // after the download and hides its cancel button.
        u.put("UpdateType", 2);
        u.put("UpdateContent", "Must update");
        u.put("Url", server.baseUrl() + "ddy.apk");
        server.state.appUpdate = u;
        java.util.List<Integer> progress = new java.util.concurrent.CopyOnWriteArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                // Only broadcasts with the downloading status are collected. -1 is what
                // getIntExtra returns when an extra is missing.
                if (intent.getIntExtra("updateVersionBroadcastFilterStatusFlag", -1) == VersionUpdateDialog.STATUS_DOWNLOADING) {
                    progress.add(intent.getIntExtra("updateVersionBroadcastFilterProgressNum", -1));
                }
            }
        }, new android.content.IntentFilter("updateVersionBroadcastFilter"));
        // No Settings click is needed here. Opening the main screen alone must bring up the update
        // dialog.
        app.openMain(null);
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.okBtn).performClick();

        // Waits up to 10 seconds, longer than elsewhere, for the download to finish and an intent
        // to reach app.outside.
        assertTrue("handed to the installer", app.until(() -> !app.outside.isEmpty(), 10000));
        Intent installer = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer intent's data URI is read back through the content resolver and must match
        // the served bytes exactly.
        java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(installer.getData());
        assertTrue(java.util.Arrays.equals(apk, in.readAllBytes()));
        assertFalse(progress.isEmpty());
        // The last progress value must exceed the first. For example, [12, 47, 100] passes, but a
        // single value or a flat list fails, with the list shown as the message.
        assertTrue(progress.toString(), progress.get(progress.size() - 1) > progress.get(0));
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancelBtn).getVisibility());
    }

    // ---- helpers ----

    private SettingActivity openSettings() throws Exception {
        return openSettingsFrom(app.openMain(null));
    }

    private SettingActivity openSettingsFrom(MainActivity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Tab index 2 is the My tab. The 100 ms run lets the page be built before MyView is
        // searched for by type.
        tabs.getTabAt(2).select();
        app.run(100);
        MyView my = MyTabTest.find(main.getWindow().getDecorView(), MyView.class);
        my.findViewById(R.id.view_my_img_setting).performClick();
        return opened(SettingActivity.class);
    }

    private <T extends Activity> T opened(Class<T> type) throws Exception {
        // Fails with the class's simple name as the message if that screen is not current within 3
        // seconds; otherwise returns it cast.
        assertTrue(type.getSimpleName(), app.until(() -> type.isInstance(app.current()), 3000));
        return type.cast(app.current());
    }

    /** Closes the newest screen, as the back key does. */
    private void back() throws Exception {
        app.current().finish();
        // Removing the last entry is what makes app.current() report the screen underneath, which
        // the tests rely on after going back.
        app.started.remove(app.started.size() - 1);
        app.run(50);
    }

    private View row(RecyclerView rows, int position) throws Exception {
        // Scrolls and runs first so the holder at that position is bound.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rows.scrollToPosition(position);
        app.run(50);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
