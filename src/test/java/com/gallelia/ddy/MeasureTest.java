/*
 * Starts the network check of one cloud phone from its detail sheet on a freshly opened home view,
 * following MeasureDialog through to MeasureResultDialog. The tests check the fields the result
 * shows and the report rows the server records in networkChecks. They also check the limit of
 * three checks within the minute stored under sp_measure_time, and how PingShow events posted
 * during a check change the result text. startCheck and awaitResult are the shared steps, and
 * awaitResult compares against the previously latest dialog so that a repeated check finds a new
 * result.
 */
package com.gallelia.ddy;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallelia.ddy.tools.utils.AddressUtils;
import com.gallelia.ddy.ui.measure.dialog.MeasureDialog;
import com.gallelia.ddy.ui.measure.dialog.MeasureResultDialog;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.utils.IPUtil;
import com.zalrezo.ddy.lib_mq.MqChatActivity;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The network check of a cloud phone, from its detail sheet: progress, result, report, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest extends AppTest {

    /**
     * Recreated for each test in setUpArea, together with its account.
     */
    private CloudStandIn.CloudPhone phone;
    private YSJIndexView home;

    @Before
    public void setUpArea() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13400000001");
        phone = TestAccounts.addPhone(server, account);
        home = CloudHomeTest.openHome(app, account);
    }

    @After
    public void tearDownArea() {
        // Reuses OrderDetailTest's cleanup so dialogs left open do not leak into later tests.
        OrderDetailTest.closeDialogs();
    }

    @Test
    public void networkCheckShowsItsResultReportsItAndRunsAgain() throws Exception {
        MeasureDialog check = startCheck();
        ProgressBar bar = check.findViewById(R.id.measure_pb);
        // Progress above 10 within 2000 ms shows the check's countdown is advancing.
        assertTrue(app.until(() -> bar.getProgress() > 10, 2000));
        MeasureResultDialog result = awaitResult();
        // The result replaces the progress dialog rather than stacking on it.
        assertFalse(check.isShowing());
        assertEquals(String.valueOf(phone.orderId), text(result, R.id.measure_id));
        assertEquals(IPUtil.getIp(), text(result, R.id.measure_ip));
        assertEquals(AddressUtils.getAddress(), text(result, R.id.measure_address));
        // The phone's command socket and its stream server (from the start reply) answered the ping and the connection.
        assertEquals("网络正常", text(result, R.id.measure_result));
        // The check issues HWYOrder/Start for the phone.
        assertTrue(server.state.requests.contains("HWYOrder/Start"));
        assertTrue(app.until(() -> server.state.networkChecks.size() == 1, 2000));
        Map<String, String> report = server.state.networkChecks.get(0);
        assertEquals(String.valueOf(phone.orderId), report.get("DeviceOrderId"));
        // A normal result is reported with ErrorType "0", and the reported CheckTime must match
        // the time text in the dialog.
        assertEquals("0", report.get("ErrorType"));
        assertEquals(text(result, R.id.measure_time), report.get("CheckTime"));

        // measure_once closes this result and starts a new check, which must send a second report.
        result.findViewById(R.id.measure_once).performClick();
        assertFalse(result.isShowing());
        MeasureResultDialog again = awaitResult();
        assertTrue(again != result);
        assertTrue(app.until(() -> server.state.networkChecks.size() == 2, 2000));
        again.findViewById(R.id.measure_contact).performClick();
        assertTrue(app.until(() -> app.current() instanceof MqChatActivity, 3000));
    }

    @Test
    public void atMostThreeChecksAMinuteAndClosingEarlyStopsTheCountdown() throws Exception {
        // Three checks are started and each is closed after 100 ms.
        for (int i = 0; i < 3; i++) {
            MeasureDialog check = startCheck();
            app.run(100);
            check.findViewById(R.id.measure_close).performClick();
            assertFalse(check.isShowing());
        }
        // After 3500 ms the latest dialog is still the closed MeasureDialog and no report exists,
        // so each early close stopped its countdown.
        app.run(3500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MeasureDialog);
        assertTrue(server.state.networkChecks.isEmpty());

        // The fourth in the minute is refused.
        MeasureDialog refused = startCheck();
        // The fourth start shows the refusal toast and its dialog is not left showing.
        CloudHomeTest.assertToast(app, "操作过于频繁请稍后再试");
        assertFalse(refused.isShowing());

        // Once the minute that the app stored has passed, it runs again.
        SPUtils.getInstance().put("sp_measure_time", System.currentTimeMillis() - 61000);
        MeasureDialog next = startCheck();
        assertTrue(next.isShowing());
        awaitResult();
    }

    @Test
    public void pingTextsWithoutADecimalPointAreReadAndTheHighestShows() throws Exception {
        startCheck();
        app.run(100);
        // What the live view posts while a check counts: a ping text it could not split ("?") and whole milliseconds.
        EventBus.getDefault().post(new MyEvent.PingShow("1/2/3"));
        // The second field is read as whole milliseconds: 48 here. The next line gives 35.9, and
        // the 250.7 later gives 250, so the fraction is dropped. The highest value, 48, is the one
        // shown.
        EventBus.getDefault().post(new MyEvent.PingShow("40/48/60/2"));
        EventBus.getDefault().post(new MyEvent.PingShow("30.5/35.9/40.1/2.2"));
        MeasureResultDialog result = awaitResult();
        assertEquals("网络正常(48ms)", text(result, R.id.measure_result));

        result.findViewById(R.id.measure_once).performClick();
        app.run(100);
        EventBus.getDefault().post(new MyEvent.PingShow("200.1/250.7/300.2/5.0"));
        MeasureResultDialog slow = awaitResult();
        // A value of 250 shows the delayed text, and the report's PINGValue carries "250".
        assertEquals("网络延迟(250ms)", text(slow, R.id.measure_result));
        assertTrue(app.until(() -> server.state.networkChecks.size() == 2, 2000));
        assertEquals("250", server.state.networkChecks.get(1).get("PINGValue"));
    }

    // ---- helpers ----

    /** From the phone's detail sheet: its network check. */
    private MeasureDialog startCheck() throws Exception {
        // The button click shows MeasureDialog at once, so it is read without waiting.
        OrderDetailTest.openSheet(app, home, phone).findViewById(R.id.index_devices_other_btn_network).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof MeasureDialog);
        return (MeasureDialog) check;
    }

    /** Waits for a new result dialog to show. */
    private MeasureResultDialog awaitResult() throws Exception {
        // The dialog is captured before waiting, so an earlier result dialog is not mistaken for
        // the new one.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != shown
                && ShadowDialog.getLatestDialog() instanceof MeasureResultDialog, 5000));
        return (MeasureResultDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the text of a TextView inside a dialog by id.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
