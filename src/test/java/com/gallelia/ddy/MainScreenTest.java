/*
 * Drives MainActivity through the inherited app driver against the local server object, whose
 * state some tests seed before the screen opens. The tests cover tab switching, the version-update
 * dialog and My-tab dot, the shortcut list stored in preferences, EventBus login and logout
 * events, the double back press, and a launch intent carrying a runParam order. offerUpdate writes
 * server.state.appUpdate, so it has to run before openMain. updateDialog and myDot then read what
 * the screen built, and assertShowing maps tab positions 0, 1 and 2 to TabYSJFragment,
 * TabExtendFragment and TabMyFragment.
 */
package com.gallelia.ddy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.ui.extend.fragment.TabExtendFragment;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.fragment.TabYSJFragment;
import com.gallelia.ddy.ui.update.view.VersionUpdateDialog;
import com.gallelia.ddy.ui.ysj.fragment.TabMyFragment;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after the splash, against the stand-in: tabs, update check, shortcuts, events, back, desktop shortcut. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    @After
    public void tearDownArea() {
        // Closes any VersionUpdateDialog still showing, so it is not left as the latest dialog for
        // the next test.
        VersionUpdateDialog.dissmissDialog();
    }

    @Test
    public void tabsShowTheirFragmentAndHideTheOthers() throws Exception {
        // A null argument opens the main screen without launch extras.
        MainActivity main = app.openMain(null);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertShowing(main, 0);
        // The order 1, 2, 0, 2 moves forward, returns to the first tab and reaches the last tab
        // from it. After each select, app.run(100) lets queued work settle before the fragments
        // are checked.
        for (int i : new int[]{1, 2, 0, 2}) {
            tabs.getTabAt(i).select();
            app.run(100);
            assertShowing(main, i);
        }
    }

    @Test
    public void newerVersionShowsUpdateDialogAndMyTabDot() throws Exception {
        // Two lines split by \r\n are expected as two separate texts in the dialog. With
        // UpdateType 1 the cancel button stays visible, and the dot on tab 2 is expected within
        // 2000 ms.
        offerUpdate(1532, 1, "Faster start\r\nNew tabs");
        MainActivity main = app.openMain(null);
        Dialog dialog = updateDialog();
        assertTrue(AppDriver.textShown(dialog.getWindow().getDecorView(), "Faster start"));
        assertTrue(AppDriver.textShown(dialog.getWindow().getDecorView(), "New tabs"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancelBtn).getVisibility());
        assertTrue(app.until(() -> myDot(main).getVisibility() == View.VISIBLE, 2000));
    }

    @Test
    public void sameVersionShowsNoDialogNorDot() throws Exception {
        // The same call as the newer-version test but with 1531, which must produce neither the
        // dialog nor the dot.
        offerUpdate(1531, 1, "Nothing new");
        MainActivity main = app.openMain(null);
        // The answer is stored before the version check, so once stored the check has run.
        assertTrue(app.until(() -> SharepreferenceUtils.jsonToClass(RuntimeEnvironment.getApplication(),
                "share_name_file", "update_info") instanceof UpdateInfo, 3000));
        // Gives a dialog that would follow the stored answer time to appear, so its absence is
        // meaningful.
        app.run(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        assertEquals(View.GONE, myDot(main).getVisibility());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // UpdateType 2 hides the cancel button. The back press below checks that the dialog also
        // ignores back.
        offerUpdate(1600, 2, "Must update");
        app.openMain(null);
        Dialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancelBtn).getVisibility());
        dialog.onBackPressed();
        app.run(100);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void appShortcutListIsStoredAndResetsInstalledFlags() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE. The boolean seeded under 4711 must be gone once the
        // shortcut reply is stored.
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserLocalInstalleds", 0);
        sp.edit().putBoolean("4711", true).commit();
        // Two entries, each a map holding only PackageName, are added to the server's shortcut
        // list.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            Map<String, Object> m = new HashMap<>();
            m.put("PackageName", pkg);
            server.state.appsShortcut.add(m);
        }
        app.openMain(null);
        // Each package name is stored followed by a comma, in server order, trailing comma
        // included.
        assertTrue(app.until(() -> "com.tencent.mm,com.tencent.mobileqq,".equals(sp.getString("ResponeAppsShortcut", "")), 3000));
        assertFalse(sp.contains("4711"));
    }

    @Test
    public void logoutEventClearsDotAndCouponTipAndOpensLogin() throws Exception {
        offerUpdate(1532, 1, "New");
        MainActivity main = app.openMain(null);
        // The dot must first be visible, so that its being GONE after the logout event proves the
        // event cleared it.
        assertTrue(app.until(() -> myDot(main).getVisibility() == View.VISIBLE, 3000));
        // The footer tip must become visible and show the count 3 that the event carries.
        EventBus.getDefault().post(new MyEvent.ShowCouponTip(3, true));
        TextView tip = main.findViewById(R.id.common_footer_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getText().toString().contains("3"));
        EventBus.getDefault().post(new MyEvent.LogoutEvent(true));
        app.run(200);
        assertEquals(View.GONE, myDot(main).getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
        // After logout the login screen is expected to be the current activity.
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void loginEventAsksForPhonePermissionAndUpdateGuide() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000011");
        TestAccounts.storeUser(account);
        MainActivity main = app.openMain(null);
        // Before the login event there is no update-image request, so its later appearance shows
        // the event triggered it.
        assertFalse(server.state.requests.contains("App/AppUpdateImg"));
        EventBus.getDefault().post(new MyEvent.LoginSuccessEvent(LoginManager.getInstance().getInfo(), 0));
        // The system's permission dialog is asked for the phone state.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the permission request as a started activity with the platform's
        // REQUEST_PERMISSIONS action. Only the first requested permission name is checked.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertEquals("android.permission.READ_PHONE_STATE",
                ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        assertTrue(app.until(() -> server.state.requests.contains("App/AppUpdateImg"), 3000));
        // The main screen must stay current, so the permission request did not replace it.
        assertTrue(app.current() == main);
    }

    @Test
    public void backOnceShowsToastTwiceLeaves() throws Exception {
        MainActivity main = app.openMain(null);
        // First back press: the exit toast shows and the activity keeps running.
        main.onBackPressed();
        app.run(100);
        assertEquals(main.getString(R.string.common_message_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press right after, with no time run between, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void desktopShortcutAsksForThatOrder() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000012");
        CloudStandIn.CloudPhone phone = TestAccounts.addPhone(server, account);
        TestAccounts.storeUser(account);
        // runParam is a JSON text with the phone's OrderId, a package name and an empty
        // activityName.
        Intent extras = new Intent().putExtra("runParam", "{\"OrderId\":" + phone.orderId
                + ",\"packageName\":\"com.tencent.mm\",\"activityName\":\"\"}");
        // The main screen opens and goes straight on to the live screen.
        app.launch(extras);
        // The order detail must be requested before anything else in the chain.
        assertTrue(app.until(() -> server.state.requests.contains("HWYOrder/OrderDetail"), 5000));
        // Only a reply with this account's running order (status 2) goes on to the start, whose first step is the lock check.
        assertTrue(app.until(() -> server.state.requests.contains("Device/LockerEnable"), 3000));
        assertTrue(app.until(() -> app.current() instanceof HuaWeiLiveActivity, 3000));
    }

    // ---- helpers ----

    private void offerUpdate(int versionCode, int type, String content) {
        // Builds the update offer. VersionName is derived from the code, so 1532 gives "2.2.1532",
        // and the Url points at the server's own base URL.
        Map<String, Object> u = new HashMap<>();
        u.put("VersionCode", versionCode);
        u.put("VersionName", "2.2." + versionCode);
        u.put("UpdateType", type);
        u.put("UpdateContent", content);
        u.put("Url", server.baseUrl() + "ddy.apk");
        server.state.appUpdate = u;
    }

    private Dialog updateDialog() throws Exception {
        // Requires both conditions together: the latest dialog is a VersionUpdateDialog and it is
        // showing.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        return ShadowDialog.getLatestDialog();
    }

    private static View myDot(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The dot lives inside the custom view of the tab at position 2.
        return tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_item_my_layout_img_hot_dot);
    }

    private static void assertShowing(MainActivity main, int tab) {
        // Array index equals tab position, for example tab 1 means TabExtendFragment.
        Class<?>[] kinds = {TabYSJFragment.class, TabExtendFragment.class, TabMyFragment.class};
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < kinds.length; i++) {
            Fragment f = null;
            // If several fragments match a class, the last one in the list is used.
            for (Fragment g : fragments) if (kinds[i].isInstance(g)) f = g;
            if (i == tab) {
                assertNotNull("tab " + tab, f);
                assertTrue("tab " + tab, f.isVisible());
            } else {
                // A tab not selected passes if its fragment was never created or is present but
                // hidden.
                assertTrue("tab " + tab + " hides " + i, f == null || !f.isVisible());
            }
        }
    }

}
