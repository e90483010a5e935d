package com.gallelia.ddy;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelia.ddy.tools.utils.AccountUtils;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.activity.RegisterActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.view.PwdView;
import com.gallelia.ddy.ui.login.view.VerifiView;
import com.gallelia.ddy.ui.main.MainActivity;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the app's start against the stand-in: register, log in, saved accounts, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
    public void registerWithSmsCodeLogsIn() throws Exception {
        MainActivity main = openLogin();
        click(R.id.activity_login_txt_register);
        RegisterActivity register = (RegisterActivity) waitFor(RegisterActivity.class);
        text(register, R.id.activity_register_edt_phone_number, "13900000001");
        ((PwdView) register.findViewById(R.id.activity_register_edt_password)).setPassword("abc123");
        String code = sendCode(register.findViewById(R.id.activity_register_verifi_view), "register:13900000001");
        text(register, R.id.activity_register_verifi_view, code);
        click(R.id.activity_register_txt_register_and_login);
        assertTrue(app.until(() -> LoginManager.getInstance().isLogin(), 3000));
        app.run(100);
        assertTrue(register.isFinishing());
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
            r.submit();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3], c[4], ShadowToast.getTextOfLatestToast());
        }
        app.run(200);
        assertFalse(server.state.requests.contains("Register/RegByMobilePhone"));
    }

    // ---- helpers ----

    /** From the launcher to the main screen's My tab, then its header, which opens the log-in screen. */
    private MainActivity openLogin() throws Exception {
        MainActivity main = app.openMain(null);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        app.run(100);
        main.findViewById(R.id.view_my_lla_head).performClick();
        waitFor(LoginActivity.class);
        return main;
    }

    private Activity waitFor(Class<? extends Activity> kind) throws Exception {
        assertTrue(kind.getSimpleName(), app.until(() -> kind.isInstance(app.current()), 3000));
        return app.current();
    }

    private void click(int id) throws Exception {
        app.current().findViewById(id).performClick();
        app.run(50);
    }

    /** Types into an EditText, or into the code field of a VerifiView. */
    private static void text(Activity a, int id, String value) {
        Object v = a.findViewById(id);
        if (v instanceof VerifiView) v = ((ViewGroup) v).getChildAt(0);
        ((EditText) v).setText(value);
    }

    /** Taps the view's send button and reads the code that the stand-in wrote to its log. */
    private String sendCode(VerifiView view, String key) throws Exception {
        ((TextView) view.getChildAt(1)).performClick();
        assertTrue(app.until(() -> server.state.smsCodes.containsKey(key), 3000));
        return server.state.smsCodes.get(key);
    }
}
