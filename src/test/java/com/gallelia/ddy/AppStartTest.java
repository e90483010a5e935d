package com.gallelia.ddy;

import android.app.Activity;
import android.widget.TextView;

import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.welcome.activity.WelcomeActivity;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The splash and auto-login, from the manifest's launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void splashCountsDownThenOpensMainScreen() throws Exception {
        Map<String, Object> ad = new HashMap<>();
        ad.put("ID", 7);
        ad.put("Position", 3001);
        ad.put("Title", "my-page ad");
        server.state.ads.add(ad);
        Activity splash = app.launch(null);
        assertTrue(splash instanceof WelcomeActivity);
        TextView time = splash.findViewById(R.id.timer_conter);
        // The countdown counts as running once the label reads a single digit followed by 秒; a
        // two-digit value would not match.
        assertTrue(app.until(() -> time.getText().toString().matches("\\d秒"), 5000));
        assertTrue(server.state.requests.contains("App/Ads"));
        assertTrue(server.state.requests.contains("App/Preset"));
        assertTrue(PresetManger.getInstance().getPayPage().startsWith(server.baseUrl()));
        // The advert flag is polled rather than read once, and the stored ad list below is read
        // only after it turns true.
        assertTrue(app.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("share_name_file", 0)
                .getBoolean("SHARE_FILE_NAME_FOR_ADVERT", false), 3000));
        List<?> myPageAds = (List<?>) SharepreferenceUtils.jsonToClass(RuntimeEnvironment.getApplication(), "share_name_file", "SHARE_FILE_NAME_FOR_MY_FILE_NODE");
        // The ad seeded with ID 7 must come back as the first entry stored under
        // SHARE_FILE_NAME_FOR_MY_FILE_NODE, so the Ads response is saved, not only requested.
        assertEquals(7, ((AdBaseInfo) myPageAds.get(0)).ID);
        // The splash must still be showing after the ads are stored; the main screen may follow
        // within a further 6000 ms, and by then the splash is finishing.
        assertFalse(app.current() instanceof MainActivity);
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 6000));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashMovesOnWhenPresetRequestFails() throws Exception {
        // Preset now answers with a failure, yet start-up must still reach the main screen, given
        // a wider 9000 ms budget.
        server.on("App/Preset", req -> CloudStandIn.fail(0, "preset unavailable"));
        app.launch(null);
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 9000));
        assertTrue(server.state.requests.contains("App/Preset"));
    }

    @Test
    public void skipOpensMainScreenAtOnce() throws Exception {
        Activity splash = app.launch(null);
        TextView time = splash.findViewById(R.id.timer_conter);
        assertTrue(app.until(() -> time.getText().toString().matches("\\d秒"), 5000));
        splash.findViewById(R.id.stikp_layout).performClick();
        // One 100 ms run after the click must already show MainActivity, so skipping does not wait
        // out the countdown.
        app.run(100);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void autoLoginRefreshesStoredUser() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000001");
        TestAccounts.storeUser(account.ucid, account.userToken, account.autoLoginToken);
        String oldToken = account.userToken;
        app.launch(null);
        assertTrue(app.until(() -> server.state.requests.contains("Login/AutoLogin")
                && !oldToken.equals(LoginManager.getInstance().getUserToken()), 5000));
        assertEquals(account.userToken, LoginManager.getInstance().getUserToken());
        assertNotEquals(oldToken, account.userToken);
    }

    @Test
    public void autoLoginWithWrongTokenClearsStoredUser() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13800000002");
        // The stored auto-login token is deliberately not the account's, and isLogin is checked
        // before launch, so the later false comes from the auto-login outcome.
        TestAccounts.storeUser(account.ucid, account.userToken, "not-the-token");
        assertTrue(LoginManager.getInstance().isLogin());
        app.launch(null);
        assertTrue(app.until(() -> server.state.requests.contains("Login/AutoLogin")
                && !LoginManager.getInstance().isLogin(), 5000));
    }
}
