/*
 * Runs the account screens end to end under Robolectric against the in-process cloud server
 * (`server`), from the launcher's auto-login to the main screen's My tab and the personal centre.
 * Each test first seeds an account in `server.state` and stores it as the logged-in user through
 * `loggedIn`, so the app logs in by itself when `openMyTab` opens the main screen. The tests then
 * click views as a user would, and wait on `app.until` with a millisecond limit for the results to
 * show. Every change is checked in two places: on screen or in `LoginManager`, and in the server's
 * records (`requests`, `accounts`, `avatars`, `smsCodes`). The nickname dialog is reached through
 * a static field, which is why the teardown dismisses it after every test.
 */
package com.gallelia.ddy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallelia.ddy.ui.dialog.view.CommonTipDialog;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.login.view.VerifiView;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.my.activity.PersonalCenterActivity;
import com.gallelia.ddy.ui.my.activity.PhoneBindActivity;
import com.gallelia.ddy.ui.my.dialog.AmendNickDialog;
import com.gallelia.ddy.umeng.bean.QQUserInfo;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import standin.CloudStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in account's jobs from the app's start: user info, personal centre, nickname, avatar, phone binding, log-out, third-party log-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends AppTest {

    /**
     * The nickname dialog is held in the static `AmendNickDialog.sAmendNickDialog`, so it is
     * dismissed after every test. Otherwise a dialog left open by one test would still be there
     * when the next test looks it up.
     */
    @After
    public void tearDownArea() {
        AmendNickDialog.dissmissDialog();
    }

    @Test
    public void userInfoIsRefreshedIntoTheMyHeader() throws Exception {
        // The account is stored as the logged-in user before the main screen opens, so the
        // launcher's auto-login picks it up and the header shows "Neo".
        CloudStandIn.Account a = loggedIn("13700000001", "Neo");
        MainActivity main = openMyTab();
        assertTrue(AppDriver.textShown(main.getWindow().getDecorView(), "Neo"));
        // Only the server's record changes here. The header can show "Trinity" only after a fresh
        // user-info request has been answered.
        a.nickName = "Trinity";
        String autoLogin = LoginManager.getInstance().getAutoLoginToken();
        new LoginActivityModel(main).requestUserInfoToSer(a.ucid);
        assertTrue(app.until(() -> AppDriver.textShown(main.getWindow().getDecorView(), "Trinity"), 3000));
        UserInfo stored = (UserInfo) SharepreferenceUtils.jsonToClass(main, "share_name_file", "user_Info");
        assertEquals("Trinity", stored.getNickName());
        assertEquals(autoLogin, stored.AutoLoginToken);
        // An account that the stand-in no longer knows is logged out.
        server.state.accounts.remove(a.ucid);
        new LoginActivityModel(main).requestUserInfoToSer(a.ucid);
        assertTrue(app.until(() -> !LoginManager.getInstance().isLogin(), 3000));
    }

    @Test
    public void personalCentreShowsUserAndChangesNickname() throws Exception {
        CloudStandIn.Account a = loggedIn("13700000002", "Neo");
        MainActivity main = openMyTab();
        PersonalCenterActivity pc = openPersonalCentre(main);
        assertEquals("Neo", text(pc, R.id.activity_personal_center_txt_nick_name_set));
        assertEquals("13700000002", text(pc, R.id.activity_personal_center_txt_phone_number));
        pc.findViewById(R.id.activity_personal_center_rla_nick_name_set).performClick();
        // Gives the click time to build and show the dialog before its static field is read.
        app.run(50);
        AmendNickDialog dialog = AmendNickDialog.sAmendNickDialog;
        EditText nick = dialog.findViewById(R.id.dialog_amend_nick_edt_nick);
        assertEquals("Neo", nick.getText().toString());
        // The new name mixes non-ASCII letters with an underscore. The save must accept it, since
        // the dialog closes and the server's nickname changes.
        nick.setText("小明_Neo");
        dialog.findViewById(R.id.dialog_amend_nick_txt_save).performClick();
        assertTrue(app.until(() -> !dialog.isShowing(), 3000));
        assertEquals("小明_Neo", a.nickName);
        assertEquals("小明_Neo", text(pc, R.id.activity_personal_center_txt_nick_name_set));
        // The My tab's header in the main screen updates as well, not only the personal centre's
        // own row.
        assertTrue(AppDriver.textShown(main.getWindow().getDecorView(), "小明_Neo"));
    }

    @Test
    public void nicknameChecksRefuseEmptyLongAndBadCharacters() throws Exception {
        loggedIn("13700000003", "Neo");
        PersonalCenterActivity pc = openPersonalCentre(openMyTab());
        pc.findViewById(R.id.activity_personal_center_rla_nick_name_set).performClick();
        app.run(50);
        AmendNickDialog dialog = AmendNickDialog.sAmendNickDialog;
        EditText nick = dialog.findViewById(R.id.dialog_amend_nick_edt_nick);
        // Each pair is an input followed by the toast it must raise. The blank name, the name with
        // a space and the name with angle brackets are all refused. The space and bracket cases
        // share one message.
        String[][] cases = {{"", pc.getString(R.string.nick_name_empty)}, {"Neo Neo", pc.getString(R.string.ncgssryw)},
                {"Neo<>", pc.getString(R.string.ncgssryw)}};
        for (String[] c : cases) {
            nick.setText(c[0]);
            dialog.findViewById(R.id.dialog_amend_nick_txt_save).performClick();
            // Toasts are posted to the main looper, so the looper is idled before the latest one
            // is read. The input string doubles as the assertion message, so a failure names the
            // case that failed.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // Past 20 characters the field takes no more.
        nick.setText("abcdefghijklmnopqrstuvwxyz");
        // The 26-letter alphabet is cut to its first 20 letters, "a" to "t". The limit lies in the
        // field itself, not in the save check.
        assertEquals("abcdefghijklmnopqrst", nick.getText().toString());
        app.run(100);
        // None of the refused saves, and nothing in the wait after them, may reach the server's
        // nickname endpoint.
        assertFalse(server.state.requests.contains("Account/EditNickName"));
    }

    @Test
    public void avatarPictureIsUploadedAndShownBack() throws Exception {
        CloudStandIn.Account a = loggedIn("13700000004", "Neo");
        // An 8×8 PNG is written into the app's external files folder. Its bytes are what the
        // server must later hold and serve back.
        File pic = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "me.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media store lists the one picture.
        Pictures.path = pic.getPath();
        // `Pictures.path` is set before the provider is registered under the media store's
        // authority. That way the picker's query finds exactly this one file.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // Storage permission is granted beforehand, so tapping the avatar goes straight to the
        // picker and no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMyTab();
        PersonalCenterActivity pc = openPersonalCentre(main);
        pc.findViewById(R.id.activity_personal_center_rimg_head).performClick();
        app.run(100);
        // The picker appears as the latest popup window, and its content view is the grid of
        // pictures.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) pop.getContentView();
        assertEquals(1, grid.getAdapter().getCount());
        // Clicks position 0, the one picture, with a freshly built item view. This starts the
        // upload.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(app.until(() -> !a.avatar.isEmpty(), 3000));
        // A successful pick closes the popup as well as setting the account's avatar.
        assertFalse(pop.isShowing());
        byte[] sent = Files.readAllBytes(pic.toPath());
        // The server keeps uploaded avatars by key, and this test uploads only one. So the first
        // value must equal the file's bytes.
        assertArrayEquals(sent, server.state.avatars.values().iterator().next());
        // The next user info gives the stand-in's address of the picture, which answers the same bytes.
        new LoginActivityModel(main).requestUserInfoToSer(a.ucid);
        assertTrue(app.until(() -> a.avatar.equals(LoginManager.getInstance().getHeadImg()), 3000));
        // The avatar address comes from the server's user-info answer, and the in-process server
        // answers it. A plain `java.net.URL` read therefore returns the uploaded bytes.
        try (java.io.InputStream in = new java.net.URL(a.avatar).openStream()) {
            assertTrue(Arrays.equals(sent, readAll(in)));
        }
    }

    @Test
    public void phoneIsBoundBySmsCode() throws Exception {
        // The account is created with an empty phone, so it counts as having none. The nickname is
        // then set to "uc-" followed by its real id, which this test treats as the default name.
        CloudStandIn.Account a = loggedIn("", "uc-0");
        a.nickName = "uc-" + a.realUcid;
        MainActivity main = openMyTab();
        // The main screen asks an account without a phone to bind one.
        Dialog ask = ShadowDialog.getLatestDialog();
        // The bind prompt must already be showing once the My tab opens, without any click.
        assertTrue(ask instanceof CommonTipDialog && ask.isShowing());
        ask.findViewById(R.id.dialog_closed_confirm).performClick();
        assertTrue(app.until(() -> app.current() instanceof PhoneBindActivity, 3000));
        PhoneBindActivity bind = (PhoneBindActivity) app.current();
        ((EditText) bind.findViewById(R.id.activity_phone_bind_edt_phone)).setText("13700000005");
        // Codes are kept in `smsCodes` under a purpose prefix and the phone number. Binding an
        // existing account uses "account:", while the new third-party user further down uses
        // "register:".
        String code = sendCode(bind.findViewById(R.id.activity_phone_bind_verifi_view), "account:13700000005");
        codeField(bind.findViewById(R.id.activity_phone_bind_verifi_view)).setText(code);
        bind.findViewById(R.id.activity_phone_bind_txt_submit).performClick();
        // The bind screen closes itself only after the server accepts the code. The account's
        // phone then holds the new number.
        assertTrue(app.until(bind::isFinishing, 3000));
        assertEquals("13700000005", a.phone);
        // The refreshed info shows the phone in place of the default nickname.
        assertTrue(app.until(() -> AppDriver.textShown(main.getWindow().getDecorView(), "13700000005"), 3000));
        assertEquals("13700000005", LoginManager.getInstance().getPhoneNumber());
    }

    @Test
    public void logoutClearsUserAndPushAndResetsMain() throws Exception {
        loggedIn("13700000006", "Neo");
        MainActivity main = openMyTab();
        PersonalCenterActivity pc = openPersonalCentre(main);
        // Clears earlier log lines, so only what the log-out writes is searched for the push
        // calls.
        ShadowLog.clear();
        pc.findViewById(R.id.activity_personal_center_txt_logout).performClick();
        app.run(100);
        assertTrue(pc.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        // The stored user info is removed, not only the in-memory log-in, so no auto-login can
        // follow a restart.
        assertTrue(SharepreferenceUtils.jsonToClass(main, "share_name_file", "user_Info") == null);
        String push = ShadowLog.getLogsForTag("JPush").toString();
        // The push library's log must show both its alias deletion and its tag clearing. The full
        // log text is the failure message.
        assertTrue(push, push.contains("deleteAlias") && push.contains("cleanTags"));
        assertTrue(AppDriver.textShown(main.getWindow().getDecorView(), main.getString(R.string.onclick_login)));
        // The main screen drops back to its log-in prompt and no longer shows the old nickname.
        assertFalse(AppDriver.textShown(main.getWindow().getDecorView(), "Neo"));
    }

    @Test
    public void weChatAndQqButtonsRunTheirFailurePaths() throws Exception {
        // No account is stored, so the header opens the log-in screen instead of the personal
        // centre.
        openMyTab().findViewById(R.id.view_my_lla_head).performClick();
        assertTrue(app.until(() -> app.current() instanceof LoginActivity, 3000));
        LoginActivity login = (LoginActivity) app.current();
        login.findViewById(R.id.activity_login_txt_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither third-party client is installed under Robolectric, so each button must end in
        // its "not installed" toast, and no log-in happens.
        assertEquals(login.getString(R.string.login_wx_not_installed), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.activity_login_txt_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_qq_not_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void qqUserIsAskedToBindAPhoneThenLoggedIn() throws Exception {
        // Test code gives the QQ sign-in stand-in a token, as QQ's client would after the user agreed.
        server.state.qqTokens.put("qq-token", new String[]{"openid-1", "union-1"});
        openMyTab().findViewById(R.id.view_my_lla_head).performClick();
        assertTrue(app.until(() -> app.current() instanceof LoginActivity, 3000));
        LoginActivity login = (LoginActivity) app.current();
        // Calls the log-in screen's success callback directly with the token seeded above. This
        // skips the third-party client and starts the app's own follow-up requests.
        QQUserInfo qq = new QQUserInfo();
        qq.access_token = "qq-token";
        login.loginSuccess(qq);
        assertTrue(app.until(() -> server.state.requests.contains("Login/ThirdExists"), 3000));
        // The token is first turned into ids by the identity request. The existence check then
        // finds that this identity has no bound phone yet.
        assertTrue(server.state.requests.contains("qq/oauth2.0/me"));
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
        assertTrue(app.until(() -> app.current() instanceof PhoneBindActivity, 3000));
        PhoneBindActivity bind = (PhoneBindActivity) app.current();
        ((EditText) bind.findViewById(R.id.activity_phone_bind_edt_phone)).setText("13700000007");
        // A first-time third-party user registers with the phone, so its code is stored under the
        // "register:" key.
        String code = sendCode(bind.findViewById(R.id.activity_phone_bind_verifi_view), "register:13700000007");
        codeField(bind.findViewById(R.id.activity_phone_bind_verifi_view)).setText(code);
        bind.findViewById(R.id.activity_phone_bind_txt_submit).performClick();
        assertTrue(app.until(() -> LoginManager.getInstance().isLogin(), 3000));
        // Completing the bind both logs the user in and finishes the log-in screen that started
        // the flow.
        assertTrue(login.isFinishing());
        assertEquals("13700000007", LoginManager.getInstance().getPhoneNumber());
        // Bound now: the next QQ log-in goes straight in.
        LoginManager.getInstance().clearUserInfo();
        new LoginActivityModel(main()).loginQQThirdStart(main(), qqWithUnion());
        assertTrue(app.until(() -> LoginManager.getInstance().isLogin(), 3000));
        // This time the flow goes through the third-party log-in endpoint and shows no bind
        // prompt.
        assertTrue(server.state.requests.contains("Login/ThirdLogin"));
    }

    // ---- helpers ----

    /** The device's media store, holding one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider. Every query
         * answers with this path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, selection, arguments and order. It returns one row whose first
            // column holds the path, under whatever columns the caller asked for.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Creates the account with the given phone and nickname in the server's records, then stores
     * it in shared preferences where the app's log-in keeps its user.
     */
    private CloudStandIn.Account loggedIn(String phone, String nick) {
        CloudStandIn.Account a = TestAccounts.create(server, phone);
        a.nickName = nick;
        TestAccounts.storeUser(a);
        return a;
    }

    /** From the launcher (auto-login) to the main screen's My tab. */
    private MainActivity openMyTab() throws Exception {
        // `openMain(null)` takes the app from the launcher to the main screen. The third tab, at
        // index 2, is the My tab, and the short run lets its header load.
        MainActivity main = app.openMain(null);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        app.run(100);
        return main;
    }

    /**
     * Looks up the first `MainActivity` among the activities `app` has started. `get()` throws if
     * none was started, so it must follow a test step that opened the main screen.
     */
    private MainActivity main() {
        return (MainActivity) app.started.stream().map(c -> (Activity) c.get())
                .filter(a -> a instanceof MainActivity).findFirst().get();
    }

    /**
     * These ids match the pair the server maps "qq-token" to, so the direct log-in finds the
     * identity bound in the first half of the test.
     */
    private static QQUserInfo qqWithUnion() {
        QQUserInfo qq = new QQUserInfo();
        qq.openid = "openid-1";
        qq.unionid = "union-1";
        return qq;
    }

    /**
     * Tapping the header of a logged-in user's My tab opens the personal centre. The helper waits
     * up to 3 s for it to become the current activity.
     */
    private PersonalCenterActivity openPersonalCentre(MainActivity main) throws Exception {
        main.findViewById(R.id.view_my_lla_head).performClick();
        assertTrue(app.until(() -> app.current() instanceof PersonalCenterActivity, 3000));
        return (PersonalCenterActivity) app.current();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Relies on the code view's layout: child 0 is the code field and child 1 is the send button.
     */
    private static EditText codeField(VerifiView view) {
        return (EditText) ((ViewGroup) view).getChildAt(0);
    }

    /**
     * Clicks the send button and waits until the server has stored a code under the key. The
     * returned code is what a user would read from the SMS.
     */
    private String sendCode(VerifiView view, String key) throws Exception {
        view.getChildAt(1).performClick();
        assertTrue(app.until(() -> server.state.smsCodes.containsKey(key), 3000));
        return server.state.smsCodes.get(key);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // `read` returns -1 at the end of the stream, which ends the loop. A read into this
        // non-empty buffer blocks until at least one byte arrives instead of returning 0.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
