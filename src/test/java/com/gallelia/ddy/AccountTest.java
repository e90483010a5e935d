/*
 * Robolectric tests that drive the real register, log-in, saved-account and forgotten-password
 * screens by finding views and clicking them. They then check both the app side (LoginManager,
 * AccountUtils, toasts, visible text) and the server's recorded state (accounts, request paths,
 * SMS codes). Each flow starts from the main screen's My tab header, which opens LoginActivity,
 * and the helpers wait for each new screen to be on top before touching it. setUpArea empties the
 * saved accounts before every test.
 */
package com.gallelia.ddy;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallelia.ddy.tools.utils.AccountUtils;
import com.gallelia.ddy.ui.login.activity.ForgetPasswordActivity;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.activity.RegisterActivity;
import com.gallelia.ddy.ui.login.bean.AccountInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.view.PwdView;
import com.gallelia.ddy.ui.login.view.VerifiView;
import com.gallelia.ddy.ui.main.MainActivity;
import com.zalrezo.ddyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the app's start against the stand-in: register, log in, saved accounts, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    @Before
    public void setUpArea() {
        // Iterates over a copy, so removing accounts cannot disturb the loop even if getAllAccount
        // returns the stored list itself.
        for (AccountInfo saved : new ArrayList<>(AccountUtils.getInstance().getAllAccount())) {
            AccountUtils.getInstance().removeAccount(saved);
        }
    }

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        MainActivity main = openLogin();
        click(R.id.activity_login_txt_register);
        RegisterActivity register = (RegisterActivity) waitFor(RegisterActivity.class);
        text(register, R.id.activity_register_edt_phone_number, "13900000001");
        ((PwdView) register.findViewById(R.id.activity_register_edt_password)).setPassword("abc123");
        // The code is read from the server's SMS log under a "purpose:phone" key, so the test
        // types whatever code the server actually issued.
        String code = sendCode(register.findViewById(R.id.activity_register_verifi_view), "register:13900000001");
        text(register, R.id.activity_register_verifi_view, code);
        click(R.id.activity_register_txt_register_and_login);
        // Log-in completes asynchronously, so the test waits up to 3000 ms for the flag before
        // failing.
        assertTrue(app.until(() -> LoginManager.getInstance().isLogin(), 3000));
        // The extra run gives the register screen time to finish after the log-in flag is already
        // set.
        app.run(100);
        assertTrue(register.isFinishing());
        // The server keys accounts by the UCID the app received, which ties the local log-in to
        // the server record.
        CloudStandIn.Account a = server.state.accounts.get(LoginManager.getInstance().getUCID());
        assertEquals("13900000001", a.phone);
        assertEquals(a.userToken, LoginManager.getInstance().getUserToken());
        // The My tab's header shows the phone for the default nickname, and the UID.
        assertTrue(AppDriver.textShown(main.getWindow().getDecorView(), "13900000001"));
        assertTrue(AppDriver.textShown(main.getWindow().getDecorView(), String.valueOf(a.realUcid)));
    }

    @Test
    public void registerChecksStopSubmitWithTheirMessage() throws Exception {
        openLogin();
        click(R.id.activity_login_txt_register);
        RegisterActivity r = (RegisterActivity) waitFor(RegisterActivity.class);
        // Every row fills all four inputs again, so only one check can fail at a time. For
        // example, the second row's phone is ten digits, one short, so the format message shows
        // instead of the empty-phone one.
        String[][] cases = {
                // phone, password, code, agreement ticked, message
                {"", "abc123", "1234", "y", r.getString(R.string.login_phone_empty)},
                {"1390000000", "abc123", "1234", "y", r.getString(R.string.phone_format)},
                {"13900000002", "", "1234", "y", r.getString(R.string.login_pwd_empty)},
                {"13900000002", "abc12", "1234", "y", r.getString(R.string.login_pwd_six)},
                {"13900000002", "abc 123", "1234", "y", r.getString(R.string.mmgssryw)},
                {"13900000002", "abc123", "", "y", "验证码不能为空!"},
                {"13900000002", "abc123", "123", "y", r.getString(R.string.login_verifi_code_four)},
                {"13900000002", "abc123", "1234", "n", "请勾选协议!"},
        };
        for (String[] c : cases) {
            text(r, R.id.activity_register_edt_phone_number, c[0]);
            ((PwdView) r.findViewById(R.id.activity_register_edt_password)).setPassword(c[1]);
            text(r, R.id.activity_register_verifi_view, c[2]);
            ((CheckBox) r.findViewById(R.id.activity_register_ckb_agreement)).setChecked("y".equals(c[3]));
            // submit is called directly and the main looper is idled, so the toast shows without
            // any network wait.
            r.submit();
            shadowOf(Looper.getMainLooper()).idle();
            // The assertion message names the row, for example "/abc123/1234/y" for the first one.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3], c[4], ShadowToast.getTextOfLatestToast());
        }
        app.run(200);
        // None of the invalid forms may reach the server's register path.
        assertFalse(server.state.requests.contains("Register/RegByMobilePhone"));
    }

    @Test
    public void loginStoresUserTellsMainAndSavesAccount() throws Exception {
        CloudStandIn.Account a = account("13900000003", "pass123");
        MainActivity main = openLogin();
        // A wrong password comes first and must give the error toast, no log-in and no saved
        // account, which shows that only a successful log-in saves one.
        logIn("13900000003", "wrong99");
        assertTrue(app.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(AccountUtils.getInstance().getAllAccount().isEmpty());
        // Held so the test can check later that this log-in screen finished.
        Activity login = app.current();
        logIn("13900000003", "pass123");
        assertTrue(app.until(() -> LoginManager.getInstance().isLogin(), 3000));
        // The UCID and token kept by LoginManager must match the server's record for the account.
        assertEquals(a.ucid, LoginManager.getInstance().getUCID());
        assertEquals(a.userToken, LoginManager.getInstance().getUserToken());
        // The main screen takes the log-in event: it asks for the update guide, and its My tab shows the user.
        assertTrue(app.until(() -> server.state.requests.contains("App/AppUpdateImg"), 3000));
        assertTrue(login.isFinishing());
        assertTrue(AppDriver.textShown(main.getWindow().getDecorView(), String.valueOf(a.realUcid)));
        // The account saved on success holds exactly the phone and password that were typed.
        AccountInfo saved = AccountUtils.getInstance().getAllAccount().get(0);
        assertEquals("13900000003", saved.userName);
        assertEquals("pass123", saved.passWord);
    }

    @Test
    public void savedAccountIsPickedAndDeletedFromTheDropDown() throws Exception {
        // The second phone is saved last, and the drop-down lists the newest account first, so row
        // 0 is that phone.
        for (String phone : new String[]{"13900000004", "13900000005"}) {
            AccountInfo info = new AccountInfo();
            info.userName = phone;
            info.passWord = "pw" + phone;
            AccountUtils.getInstance().putAccount(info);
        }
        openLogin();
        LoginActivity login = (LoginActivity) app.current();
        RecyclerView list = dropDown();
        // Newest first: picking the first row fills in its phone and password.
        list.getChildAt(0).performClick();
        app.run(50);
        assertEquals("13900000005", ((EditText) login.findViewById(R.id.activity_login_edt_phone_number)).getText().toString());
        assertEquals("pw13900000005", ((PwdView) login.findViewById(R.id.activity_login_edt_password)).getPassword());
        // Deleting the shown account clears the fields and leaves the other one.
        dropDown().getChildAt(0).findViewById(R.id.activity_login_img_item_delete).performClick();
        app.run(50);
        assertEquals("", ((EditText) login.findViewById(R.id.activity_login_edt_phone_number)).getText().toString());
        assertEquals(1, AccountUtils.getInstance().getAllAccount().size());
        assertEquals("13900000004", AccountUtils.getInstance().getAllAccount().get(0).userName);
        // The list taken from the first opening also shows a single row, so the deletion reached
        // that adapter too.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void forgottenPasswordIsChangedBySmsCode() throws Exception {
        account("13900000006", "oldpass1");
        openLogin();
        click(R.id.activity_login_txt_forget_pwd);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) waitFor(ForgetPasswordActivity.class);
        text(forget, R.id.activity_forget_password_edt_phone_number, "13900000006");
        String code = sendCode(forget.findViewById(R.id.activity_forget_password_verifi_view), "findpassword:13900000006");
        text(forget, R.id.activity_forget_password_verifi_view, code);
        ((PwdView) forget.findViewById(R.id.activity_forget_password_edt_password)).setPassword("newpass1");
        click(R.id.activity_forget_password_txt_submit);
        assertTrue(app.until(forget::isFinishing, 3000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The log-in screen that it opens takes the new password, not the old one.
        assertTrue(app.current() instanceof LoginActivity);
        // The old password must fail before the new one is tried, which shows the password was
        // replaced rather than a second one added.
        logIn("13900000006", "oldpass1");
        assertTrue(app.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(LoginManager.getInstance().isLogin());
        logIn("13900000006", "newpass1");
        assertTrue(app.until(() -> LoginManager.getInstance().isLogin(), 3000));
    }

    // ---- helpers ----

    private CloudStandIn.Account account(String phone, String password) {
        // Creates the account on the server with TestAccounts, then sets the password the server
        // will check.
        CloudStandIn.Account a = TestAccounts.create(server, phone);
        a.password = password;
        return a;
    }

    /** Fills in the log-in screen on top and taps its button. */
    private void logIn(String phone, String password) throws Exception {
        // Uses whatever activity is on top, so callers must already be on the log-in screen.
        Activity login = app.current();
        text(login, R.id.activity_login_edt_phone_number, phone);
        ((PwdView) login.findViewById(R.id.activity_login_edt_password)).setPassword(password);
        click(R.id.activity_login_txt_login);
    }

    /** Opens the saved-accounts drop-down and returns its laid-out list. */
    private RecyclerView dropDown() throws Exception {
        click(R.id.activity_login_img_account_list);
        // Robolectric records the latest PopupWindow shown; asserting that it is showing catches a
        // tap that opened nothing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = pop.getContentView().findViewById(R.id.pop_choose_groups_rcy);
        // Rows exist only after layout, so this waits for children before any caller indexes them.
        assertTrue(app.until(() -> list.getChildCount() > 0, 2000));
        return list;
    }

    /** From the launcher to the main screen's My tab, then its header, which opens the log-in screen. */
    private MainActivity openLogin() throws Exception {
        MainActivity main = app.openMain(null);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        // The short run lets the tab switch settle before its header is tapped.
        app.run(100);
        main.findViewById(R.id.view_my_lla_head).performClick();
        waitFor(LoginActivity.class);
        return main;
    }

    private Activity waitFor(Class<? extends Activity> kind) throws Exception {
        // The class name is the failure message, so a timeout names the screen that never
        // appeared.
        assertTrue(kind.getSimpleName(), app.until(() -> kind.isInstance(app.current()), 3000));
        return app.current();
    }

    private void click(int id) throws Exception {
        app.current().findViewById(id).performClick();
        // A short run after each tap lets click handlers, posted work and newly started activities
        // be processed.
        app.run(50);
    }

    /** Types into an EditText, or into the code field of a VerifiView. */
    private static void text(Activity a, int id, String value) {
        Object v = a.findViewById(id);
        // A VerifiView's first child is its code EditText; its second child, a TextView, is the
        // send button that sendCode taps.
        if (v instanceof VerifiView) v = ((ViewGroup) v).getChildAt(0);
        ((EditText) v).setText(value);
    }

    /** Taps the view's send button and reads the code that the stand-in wrote to its log. */
    private String sendCode(VerifiView view, String key) throws Exception {
        ((TextView) view.getChildAt(1)).performClick();
        // Waits for the server to log a code under the key; the key's prefix depends on the flow,
        // such as register or findpassword.
        assertTrue(app.until(() -> server.state.smsCodes.containsKey(key), 3000));
        return server.state.smsCodes.get(key);
    }
}
