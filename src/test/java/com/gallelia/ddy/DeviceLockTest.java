/*
 * Exercises the device lock end to end: setting the nine-dot pattern when a phone is first locked,
 * asking for it before guarded actions on a locked phone, managing it from the settings screens
 * and resetting it by SMS code. Tests seed the lock pattern and locked flags on the server's
 * account and phone, or read them back after the app acts. They reuse CloudHomeTest to open the
 * tab and OrderDetailTest to open a phone's sheet, with the static helpers draw, lockDialog and
 * unlock drawing on the pad and waiting for the lock dialog. Dialogs opened by a test are closed
 * afterwards through OrderDetailTest.
 */
package com.gallelia.ddy;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelia.ddy.ui.dialog.view.AlterDisDialog;
import com.gallelia.ddy.ui.dialog.view.ClosedDeviceLockHintDialog;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.dialog.view.LockTipDialog;
import com.gallelia.ddy.ui.dialog.view.OrderDetailDialog;
import com.gallelia.ddy.ui.login.view.VerifiView;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.my.activity.DeviceLockForgetPwdActivity;
import com.gallelia.ddy.ui.my.activity.DeviceLockManagerActivity;
import com.gallelia.ddy.ui.my.activity.DeviceManageActivity;
import com.gallelia.ddy.ui.my.activity.SetPwdLock9Activity;
import com.gallelia.ddy.ui.my.activity.SettingActivity;
import com.gallelia.ddy.ui.my.view.DeviceLock9View;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device lock from the app's start: the pattern, each phone's lock, the lock manager, a forgotten pattern. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLockTest extends AppTest {

    @After
    public void tearDownArea() {
        // Shares the dialog clean-up of the phone detail tests, so no lock or detail dialog
        // lingers into the next test.
        OrderDetailTest.closeDialogs();
    }

    @Test
    public void lockingAPhoneSetsThePatternThenItsStartAsksForIt() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000021");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailDialog sheet = OrderDetailTest.openSheet(app, home, p);
        // Locking first shows a tip dialog; its confirm button is what moves on to setting the
        // pattern.
        sheet.findViewById(R.id.dialog_orderearil_mLock_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof LockTipDialog);
        ask.findViewById(R.id.dialog_closed_confirm).performClick();

        // No pattern yet: it is set first, drawn twice alike with at least four points.
        assertTrue(app.until(() -> app.current() instanceof SetPwdLock9Activity, 3000));
        DeviceLock9View pad = app.current().findViewById(R.id.activity_set_pwd_lock9_view);
        // Three points are too few and count for nothing; the draws after it go in pairs, and a
        // pair only counts when its second draw repeats the first.
        draw(app, pad, "012");
        draw(app, pad, "0124");
        draw(app, pad, "0125");
        draw(app, pad, "0125");
        draw(app, pad, "0124");
        // Neither mismatched pair (0124 then 0125, or 0125 then 0124) may create the lock on the
        // server.
        assertFalse(server.state.requests.contains("Device/LockerCreate"));
        draw(app, pad, "0124");
        // The matching pair locks the phone on the server, stores the pattern on the account and
        // finishes the pattern activity.
        draw(app, pad, "0124");
        assertTrue(app.until(() -> p.locked, 3000));
        assertEquals("0124", a.lockPwd);
        assertTrue(app.current().isFinishing());

        // Starting the locked phone asks for the pattern: a wrong one goes nowhere.
        sheet.dismiss();
        OrderDetailTest.row(app, home, p).performClick();
        DeviceLock9Dialog lock = lockDialog();
        draw(app, lock.findViewById(R.id.dialog_device_lock9_view), "3456");
        // A wrong pattern must show the error toast, keep the lock dialog open and send no start
        // request.
        CloudHomeTest.assertToast(app, "图案密码错误，请重新绘制");
        assertTrue(lock.isShowing());
        assertFalse(server.state.requests.contains("HWYOrder/Start"));
        draw(app, lock.findViewById(R.id.dialog_device_lock9_view), "0124");
        // Once the right pattern is drawn, the phone goes live and the lock dialog closes.
        OrderDetailTest.assertLive(app, server, p);
        assertFalse(lock.isShowing());
    }

    @Test
    public void lockedPhoneAsksThePatternBeforeRenameRestartAndReset() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000022");
        // The pattern and the locked flag are seeded on the server, so no setting-up step is
        // needed before the guarded actions.
        a.lockPwd = "0124";
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        p.locked = true;
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailDialog sheet = OrderDetailTest.openSheet(app, home, p);

        sheet.findViewById(R.id.dialog_orderearil_mAlterDis_tv).performClick();
        // Renaming asks for the pattern first and only opens the rename dialog after it.
        unlock("0124");
        assertTrue(app.until(() -> AlterDisDialog.alterDisDialog != null && AlterDisDialog.alterDisDialog.isShowing(), 3000));
        AlterDisDialog.dissmissDialog();

        sheet.findViewById(R.id.dialog_orderearil_mResatrt_name).performClick();
        // Restart passes a confirm dialog, then the pattern; the sheet then closes and the reboot
        // request is recorded.
        OrderDetailTest.confirm(app, "确定重启该云手机吗？");
        unlock("0124");
        assertTrue(app.until(() -> !sheet.isShowing(), 3000));
        assertTrue(server.state.requests.contains("HWYOrder/Reboot"));

        // The restart closed the first sheet, so reset needs a freshly opened one.
        OrderDetailDialog again = OrderDetailTest.openSheet(app, home, p);
        again.findViewById(R.id.dialog_orderearil_mReset_name).performClick();
        OrderDetailTest.confirm(app, "恢复出厂设置将清除云手机内的全部数据，确定继续吗？");
        unlock("0124");
        assertTrue(app.until(() -> server.state.requests.contains("HWYOrder/Reset"), 3000));
    }

    @Test
    public void lockManagerChangesThePatternClearsAPhoneAndTurnsTheLockOff() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000023");
        a.lockPwd = "0124";
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        p.locked = true;
        TestAccounts.storeUser(a);
        MainActivity main = app.openMain(null);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        app.run(100);
        main.findViewById(R.id.view_my_img_setting).performClick();
        assertTrue(app.until(() -> app.current() instanceof SettingActivity, 3000));
        app.current().findViewById(R.id.activity_setting_rla_device_lock).performClick();
        // Opening the lock manager asks for the current pattern too.
        unlock("0124");
        assertTrue(app.until(() -> app.current() instanceof DeviceLockManagerActivity, 3000));
        Activity manager = app.current();
        TextView onOff = manager.findViewById(R.id.activity_device_lock_manager_txt_open_or_close_device_lock);
        // The on-off label is the one shown while the lock is on; the wait covers the manager
        // loading the state.
        assertTrue(app.until(() -> "关闭设备锁".equals(onOff.getText().toString()), 3000));

        manager.findViewById(R.id.activity_device_lock_manager_rla_change_pwd).performClick();
        assertTrue(app.until(() -> app.current() instanceof SetPwdLock9Activity, 3000));
        DeviceLock9View pad = app.current().findViewById(R.id.activity_set_pwd_lock9_view);
        // Changing the pattern takes only a new matching pair, with no fresh unlock step in this
        // flow.
        draw(app, pad, "2468");
        draw(app, pad, "2468");
        assertTrue(app.until(() -> "2468".equals(a.lockPwd), 3000));

        manager.findViewById(R.id.activity_device_lock_manager_rla_device_manager).performClick();
        assertTrue(app.until(() -> app.current() instanceof DeviceManageActivity, 3000));
        RecyclerView phones = app.current().findViewById(R.id.activity_device_manage_recycler);
        // The device list loads one row, and its lock state text is waited for before its button
        // is tapped.
        assertTrue(app.until(() -> phones.getChildCount() == 1 && AppDriver.textShown(phones, "已锁定"), 3000));
        phones.getChildAt(0).findViewById(R.id.item_device_manage_txt_open).performClick();
        // Clearing the one phone's lock changes the row's text and the phone's locked flag on the
        // server.
        assertTrue(app.until(() -> AppDriver.textShown(phones, "未锁定"), 3000));
        assertFalse(p.locked);

        manager.findViewById(R.id.activity_device_lock_manager_rla_open_or_close_device_lock).performClick();
        // Turning the lock off passes a hint dialog; its confirm clears the account's pattern,
        // switches the label and disables the change-pattern row.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof ClosedDeviceLockHintDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
        assertTrue(app.until(() -> "启动设备锁".equals(onOff.getText().toString()), 3000));
        assertNull(a.lockPwd);
        assertFalse(manager.findViewById(R.id.activity_device_lock_manager_rla_change_pwd).isEnabled());
    }

    @Test
    public void forgottenPatternIsResetBySmsCodeThenANewOneIsSet() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000024");
        a.lockPwd = "0124";
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        p.locked = true;
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailTest.row(app, home, p).performClick();
        lockDialog().findViewById(R.id.dialog_device_lock9_txt_forget_pwd).performClick();
        assertTrue(app.until(() -> app.current() instanceof DeviceLockForgetPwdActivity, 3000));
        Activity forget = app.current();
        // The forgot-pattern screen shows the account's bound phone number.
        assertEquals(a.phone, ((TextView) forget.findViewById(R.id.activity_device_lock_forget_pwd_txt_phone_number)).getText().toString());
        VerifiView verify = forget.findViewById(R.id.activity_device_lock_forget_pwd_verifi_view);
        // The view's second child is tapped to request the code, and the server keys the code it
        // issues by the reset prefix and phone.
        verify.getChildAt(1).performClick();
        String key = "lockreset:" + a.phone;
        assertTrue(app.until(() -> server.state.smsCodes.containsKey(key), 3000));
        EditText code = (EditText) ((ViewGroup) verify).getChildAt(0);
        // Whichever of two fixed codes differs from the issued one is typed, so the first submit
        // is wrong.
        code.setText("000000".equals(server.state.smsCodes.get(key)) ? "111111" : "000000");
        forget.findViewById(R.id.activity_device_lock_forget_pwd_txt_submit).performClick();
        // A wrong code must leave the pattern untouched.
        CloudHomeTest.assertToast(app, "验证码错误");
        assertEquals("0124", a.lockPwd);
        code.setText(server.state.smsCodes.get(key));
        forget.findViewById(R.id.activity_device_lock_forget_pwd_txt_submit).performClick();
        assertTrue(app.until(forget::isFinishing, 3000));
        // A correct code clears the pattern and unlocks the phone, and the static lock dialog
        // reference is cleared as well.
        assertNull(a.lockPwd);
        assertFalse(p.locked);
        assertNull(DeviceLock9Dialog.sDeviceLock9Dialog);

        // The lock is off: locking the phone again sets a new pattern.
        OrderDetailTest.openSheet(app, home, p).findViewById(R.id.dialog_orderearil_mLock_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
        assertTrue(app.until(() -> app.current() instanceof SetPwdLock9Activity, 3000));
        DeviceLock9View pad = app.current().findViewById(R.id.activity_set_pwd_lock9_view);
        draw(app, pad, "1357");
        draw(app, pad, "1357");
        assertTrue(app.until(() -> p.locked, 3000));
        assertEquals("1357", a.lockPwd);
    }

    @Test
    public void forgottenPatternWithNoPhoneBoundAsksToBindOne() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000025");
        // The account's phone is set blank; the forgot link should then toast instead of opening a
        // screen.
        a.phone = "";
        a.lockPwd = "0124";
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        p.locked = true;
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailTest.row(app, home, p).performClick();
        int started = app.started.size();
        lockDialog().findViewById(R.id.dialog_device_lock9_txt_forget_pwd).performClick();
        CloudHomeTest.assertToast(app, "您还没有绑定手机号，请先绑定手机号");
        app.run(100);
        // No activity was started, and the lock dialog stays open.
        assertEquals(started, app.started.size());
        assertTrue(DeviceLock9Dialog.sDeviceLock9Dialog.isShowing());
    }

    // ---- helpers ----

    private DeviceLock9Dialog lockDialog() throws Exception {
        // The lock dialog is reached through its static field, so the wait covers both its
        // creation and its showing.
        assertTrue(app.until(() -> DeviceLock9Dialog.sDeviceLock9Dialog != null && DeviceLock9Dialog.sDeviceLock9Dialog.isShowing(), 3000));
        return DeviceLock9Dialog.sDeviceLock9Dialog;
    }

    /** Draws the pattern on the lock dialog and waits until the stand-in has let it through. */
    private void unlock(String pattern) throws Exception {
        DeviceLock9Dialog lock = lockDialog();
        draw(app, lock.findViewById(R.id.dialog_device_lock9_view), pattern);
        // Waiting for the dialog to close is what shows the pattern was accepted.
        assertTrue(app.until(() -> !lock.isShowing(), 3000));
    }

    /** Draws the pattern (dot numbers 0-8, row by row) with a finger on the pad, as the pad lays its dots out. */
    static void draw(AppDriver app, DeviceLock9View pad, String pattern) throws Exception {
        // The pad must be laid out with a width and enabled, or the dot positions below would be
        // wrong or the touches ignored.
        assertTrue(app.until(() -> pad.getWidth() > 0 && pad.isEnabled(), 3000));
        // The pad keeps a 40 dp strip at the top, and the three-by-three grid sits below it, sized
        // by the smaller of the width and the remaining height and centred across.
        float hint = 40 * pad.getResources().getDisplayMetrics().density;
        float cell = Math.min(pad.getWidth(), pad.getHeight() - hint) / 3f;
        // Worked example: a 300 by 340 px pad at density 1 gives hint 40 and cell 100, with left
        // 0; dot 4 (row 1, column 1) is touched at x 150, y 190.
        float left = (pad.getWidth() - cell * 3) / 2f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last dot: step 0 is ACTION_DOWN on the first dot, middle
        // steps are moves, and the last step is ACTION_UP on the last dot again through the
        // clamped index. The pattern must hold at least one digit.
        for (int k = 0; k <= pattern.length(); k++) {
            int i = pattern.charAt(Math.min(k, pattern.length() - 1)) - '0';
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times rise by a millisecond per step from one shared down time, as a single
            // gesture.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k, action, left + cell * (i % 3 + 0.5f), hint + cell * (i / 3 + 0.5f), 0));
        }
        // The short run lets the pad and its listener handle the gesture before the caller checks
        // the outcome.
        app.run(50);
    }
}
