package com.gallelia.ddy;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.dialog.view.AlterDisDialog;
import com.gallelia.ddy.ui.dialog.view.ChangeCountDialog;
import com.gallelia.ddy.ui.dialog.view.ChangeDeviceDialog;
import com.gallelia.ddy.ui.dialog.view.CommonTipDialog;
import com.gallelia.ddy.ui.dialog.view.DeleteDeviceDialog;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.dialog.view.LogSubmitDialog;
import com.gallelia.ddy.ui.dialog.view.MonthCardExpireDialog;
import com.gallelia.ddy.ui.dialog.view.NotDurationCardDialog;
import com.gallelia.ddy.ui.dialog.view.OrderDetailDialog;
import com.gallelia.ddy.ui.extend.activity.ExtendServiceActivity;
import com.gallelia.ddy.ui.ysj.view.YSJCareView;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One cloud phone from the app's start: its detail sheet and what the sheet does, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends AppTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @After
    public void tearDownArea() {
        // The sheet and rename dialogs are reached through static fields (sOrderDeatilDialog,
        // alterDisDialog), so a dialog left showing here would still be reachable in the next
        // test.
        closeDialogs();
    }

    static void closeDialogs() {
        OrderDetailDialog.dissmissDialog();
        AlterDisDialog.dissmissDialog();
        DeviceLock9Dialog.dissmissDialog();
    }

    @Test
    public void detailSheetShowsTheStandInsDetail() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000001");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        p.remark = "工作机";
        // Two days plus half an hour ahead. The half hour keeps the remaining time above two whole
        // days while the test runs, so the label at the assertion below still reads 2 days 0
        // hours.
        p.endTimeMillis = System.currentTimeMillis() + 2 * DAY + 1800 * 1000;
        CloudStandIn.CloudPhone old = TestAccounts.addPhone(server, a);
        // A second phone whose time ended a day ago, used for the expired sheet below.
        old.endTimeMillis = System.currentTimeMillis() - DAY;
        YSJIndexView home = CloudHomeTest.openHome(app, a);

        OrderDetailDialog sheet = openSheet(app, home, p);
        // Row and sheet titles start with "V- " plus the order id; row() finds rows by the same
        // prefix.
        assertTrue(text(sheet, R.id.index_devices_list_text).startsWith("V- " + p.orderId));
        assertEquals("工作机", text(sheet, R.id.index_devices_text_edit));
        assertEquals("运行中", text(sheet, R.id.dialog_orderearil_status));
        assertEquals("剩余时间：2天0小时", text(sheet, R.id.dialog_orderearil_runningtime));
        // A running phone's sheet shows the restart block.
        assertTrue(sheet.findViewById(R.id.dialog_orderearil_mResatrt_layout).isShown());
        // The close icon must dismiss the sheet before the next one opens.
        sheet.findViewById(R.id.icon_close_add_devices).performClick();
        assertFalse(sheet.isShowing());

        // An expired phone: its sheet says so and offers no start.
        OrderDetailDialog expired = openSheet(app, home, old);
        assertEquals("已到期", text(expired, R.id.dialog_orderearil_status));
        // The start block is not shown for an expired phone.
        assertFalse(expired.findViewById(R.id.dialog_orderearil_mStart_layout).isShown());
    }

    @Test
    public void renameShowsTheNewRemarkAndRefusesSpecialCharacters() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000002");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailDialog sheet = openSheet(app, home, p);
        // The rename dialog is created by this click and reached only through its static field.
        sheet.findViewById(R.id.dialog_orderearil_mAlterDis_tv).performClick();
        AlterDisDialog edit = AlterDisDialog.alterDisDialog;
        EditText field = edit.findViewById(R.id.pop_edit_alter_dis_order);
        field.setText("机<1>");
        edit.findViewById(R.id.pop_ok_alter_dis_order).performClick();
        CloudHomeTest.assertToast(app, "备注不能包含特殊字符");
        assertTrue(edit.isShowing());
        assertFalse(server.state.requests.contains("HWYOrder/EditOrderRemark"));

        field.setText("挂机1号");
        edit.findViewById(R.id.pop_ok_alter_dis_order).performClick();
        CloudHomeTest.assertToast(app, "修改成功");
        assertEquals("挂机1号", p.remark);
        assertEquals("挂机1号", text(sheet, R.id.index_devices_text_edit));
        assertTrue(AppDriver.textShown(home, "挂机1号"));
    }

    @Test
    public void restartAndResetAfterConfirmationFollowTheStandIn() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000003");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);

        OrderDetailDialog sheet = openSheet(app, home, p);
        // The id is spelled "Resatrt" in the layout and must be used as it stands.
        sheet.findViewById(R.id.dialog_orderearil_mResatrt_name).performClick();
        confirm(app, "确定重启该云手机吗？");
        // The reboot request is asynchronous, so the test waits up to 3 s for the sheet to close
        // before checking the request log.
        assertTrue(app.until(() -> !sheet.isShowing(), 3000));
        assertTrue(server.state.requests.contains("HWYOrder/Reboot"));

        // The previous sheet closed itself, so a new one is opened for each action.
        OrderDetailDialog again = openSheet(app, home, p);
        again.findViewById(R.id.dialog_orderearil_mReset_name).performClick();
        confirm(app, "恢复出厂设置将清除云手机内的全部数据，确定继续吗？");
        assertTrue(app.until(() -> !again.isShowing(), 3000));
        assertTrue(server.state.requests.contains("HWYOrder/Reset"));

        // The phone stopped meanwhile: the stand-in refuses, and the list takes its status.
        OrderDetailDialog third = openSheet(app, home, p);
        p.status = 3;
        third.findViewById(R.id.dialog_orderearil_mResatrt_name).performClick();
        confirm(app, "确定重启该云手机吗？");
        CloudHomeTest.assertToast(app, "设备当前状态不可操作");
        assertTrue(app.until(() -> AppDriver.textShown(home, home.getContext().getString(R.string.ysj_status_stoping)), 3000));
    }

    @Test
    public void abnormalPhoneIsDeletedAfterConfirmation() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000004");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        // With status 4 the sheet reads as abnormal and its restart button is relabelled to
        // delete.
        p.status = 4;
        // A second phone, so the count text goes from "2项" to "1项" once the first is deleted.
        TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        assertTrue(app.until(() -> AppDriver.textShown(home, "2项"), 3000));
        OrderDetailDialog sheet = openSheet(app, home, p);
        assertEquals("云手机异常", text(sheet, R.id.dialog_orderearil_status));
        assertEquals("删除设备", text(sheet, R.id.dialog_orderearil_mResatrt_name));
        sheet.findViewById(R.id.dialog_orderearil_mResatrt_name).performClick();
        // Deletion is confirmed by a DeleteDeviceDialog rather than a CommonTipDialog, so
        // confirm() does not apply and the newest dialog is clicked directly.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DeleteDeviceDialog);
        ask.findViewById(R.id.dialog_closed_confirm).performClick();
        assertTrue(app.until(() -> AppDriver.textShown(home, "1项"), 3000));
        assertFalse(server.state.phones.contains(p));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void startOpensTheLiveScreenWithTheStandInsAddresses() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000005");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailDialog sheet = openSheet(app, home, p);
        sheet.findViewById(R.id.dialog_orderearil_mStart_tv).performClick();
        assertLive(app, server, p);
        assertTrue(server.state.requests.contains("Device/LockerEnable"));
    }

    @Test
    public void startRefusalsShowTheirDialogs() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000006");
        CloudStandIn.CloudPhone expired = TestAccounts.addPhone(server, a);
        // Ended one second ago, which is enough to count as expired.
        expired.endTimeMillis = System.currentTimeMillis() - 1000;
        // A phone with no card of its own runs on the account's time, and the account has none.
        CloudStandIn.CloudPhone noTime = TestAccounts.addPhone(server, a);
        // Per the note above, an end time of 0 means no card of its own.
        noTime.endTimeMillis = 0;
        YSJIndexView home = CloudHomeTest.openHome(app, a);

        // Tapping the row itself, not its detail button, tries to start the phone.
        row(app, home, expired).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof MonthCardExpireDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();

        row(app, home, noTime).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof NotDurationCardDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
        // Confirming the no-time dialog opens the pay page for this account's UCID.
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(server.baseUrl() + "h5/PayPage?UCID=" + a.ucid));
        // app.started records every activity started in the test; none of them may be the live
        // screen.
        assertFalse(app.started.stream().anyMatch(c -> c.get() instanceof HuaWeiLiveActivity));
    }

    @Test
    public void faultyPhoneIsReplacedAutomatically() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000007");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        // With status 6 the restart button becomes "更换设备" and leads to the change-device choice.
        p.status = 6;
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailDialog sheet = openSheet(app, home, p);
        assertEquals("更换设备", text(sheet, R.id.dialog_orderearil_mResatrt_name));
        sheet.findViewById(R.id.dialog_orderearil_mResatrt_name).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof ChangeDeviceDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_change_device_txt_auto).performClick();
        confirm(app, "直接更换后原设备的数据不保留，确定要更换设备吗？");
        assertLive(app, server, p);
        assertEquals(2, p.status);
    }

    @Test
    public void manualReplaceRetryAndRepairShowTheNewStatus() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000008");
        CloudStandIn.CloudPhone lost = TestAccounts.addPhone(server, a);
        lost.status = -7;
        CloudStandIn.CloudPhone broken = TestAccounts.addPhone(server, a);
        broken.status = -6;
        CloudStandIn.CloudPhone faulty = TestAccounts.addPhone(server, a);
        faulty.status = 6;
        faulty.manualChanges = 1;
        YSJIndexView home = CloudHomeTest.openHome(app, a);

        // By hand, a phone whose data recovery failed retries the recovery.
        openSheet(app, home, lost).findViewById(R.id.dialog_orderearil_mResatrt_name).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof ChangeDeviceDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_change_device_txt_manual).performClick();
        assertTrue(app.until(() -> lost.status == 12, 3000));
        assertTrue(server.state.requests.contains("HWYOrder/RetryDataRecovery"));
        assertEquals("设备数据恢复异常", text(openSheet(app, home, lost), R.id.index_devices_wait_text));
        // The reopened sheet from the check above is still showing, so it is dismissed before the
        // next phone's sheet opens.
        OrderDetailDialog.dissmissDialog();

        OrderDetailDialog sheet = openSheet(app, home, broken);
        // For status -6 the reset button reads as a repair attempt, which moves the phone to
        // status 13.
        assertEquals("尝试维修", text(sheet, R.id.dialog_orderearil_mReset_name));
        sheet.findViewById(R.id.dialog_orderearil_mReset_name).performClick();
        assertTrue(app.until(() -> broken.status == 13, 3000));
        assertEquals("设备数据恢复中，请稍候", text(openSheet(app, home, broken), R.id.index_devices_wait_text));
        OrderDetailDialog.dissmissDialog();

        // No replacement by hand left: the buy prompt with the stand-in's page.
        openSheet(app, home, faulty).findViewById(R.id.dialog_orderearil_mResatrt_name).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof ChangeDeviceDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_change_device_txt_manual).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof ChangeCountDialog, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        // The buy page URL carries only the order id, with no user token.
        assertEquals(server.baseUrl() + "h5/BuyChangeCount?OrderId=" + faulty.orderId, app.current().getIntent().getStringExtra("url"));
        // Nothing was bought, so the faulty phone keeps status 6.
        assertEquals(6, faulty.status);
    }

    @Test
    public void diagnosticLogReachesTheStandIn() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000009");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        OrderDetailDialog sheet = openSheet(app, home, p);
        // The log button closes the sheet and opens a LogSubmitDialog in its place.
        sheet.findViewById(R.id.index_devices_other_btn_log).performClick();
        assertFalse(sheet.isShowing());
        Dialog log = ShadowDialog.getLatestDialog();
        assertTrue(log instanceof LogSubmitDialog);
        // Waits up to 10 s, longer than the other waits, for the log upload to finish and its OK
        // block to show.
        assertTrue(app.until(() -> log.findViewById(R.id.layout_log_ok).isShown(), 10000));
        // Exactly one log is stored, for this order, and its error text contains "ping".
        assertEquals(1, server.state.orderLogs.size());
        assertEquals(p.orderId, server.state.orderLogs.get(0).get("OrderId"));
        assertTrue(((String) server.state.orderLogs.get(0).get("ErrorMsg")).contains("ping"));
        log.findViewById(R.id.btn_ok).performClick();
        assertFalse(log.isShowing());
    }

    @Test
    public void renewAndExtensionServicesOpenTheirPages() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13600000010");
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        // The code keeps the renew row hidden; its button still opens the renew page.
        openSheet(app, home, p).findViewById(R.id.dialog_orderearil_mFee_tv).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        String url = app.current().getIntent().getStringExtra("url");
        // The middle of the URL may carry more parameters, so only its start and end are checked;
        // the URL is the failure message.
        assertTrue(url, url.startsWith(server.baseUrl() + "h5/MonthCardRenewPage?UCID=" + a.ucid) && url.endsWith("&OrderId=" + p.orderId));

        openSheet(app, home, p).findViewById(R.id.index_devices_other_btn_extend).performClick();
        assertTrue(app.until(() -> app.current() instanceof ExtendServiceActivity, 3000));
        // The order id travels as a long extra; 0 would mean it was missing.
        assertEquals(p.orderId, app.current().getIntent().getLongExtra("orderId", 0));
    }

    // ---- helpers ----

    /** The phone's row in the tab's card list, once it shows. */
    static View row(AppDriver app, YSJIndexView home, CloudStandIn.CloudPhone p) throws Exception {
        // The phone list inside the home view's YSJCareView.
        RecyclerView list = CloudHomeTest.find(home, YSJCareView.class, false).findViewById(R.id.ysj_list_rcy);
        // One-element array so the lambda can pass the row out, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        // Each poll first scrolls, then scans the children. RecyclerView only has child views for
        // rows on screen, so without the scroll a phone far down the list would never be found.
        assertTrue(app.until(() -> {
            List<OrderInfoRespone> shown = OrderManager.getInstance().infolist;
            // The index in OrderManager's infolist is used as the adapter position. A null list
            // skips the scroll, and the poll retries.
            for (int i = 0; shown != null && i < shown.size(); i++) if (shown.get(i).OrderId == p.orderId) list.scrollToPosition(i);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.item_ysj_order_title)).getText().toString().startsWith("V- " + p.orderId)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        }, 3000));
        // Non-null here, because the assertion above fails otherwise.
        return found[0];
    }

    /** Taps the row's detail button and waits until the sheet shows the stand-in's detail. */
    static OrderDetailDialog openSheet(AppDriver app, YSJIndexView home, CloudStandIn.CloudPhone p) throws Exception {
        // Only requests after the tap count, so an OrderDetail left by an earlier sheet cannot
        // satisfy the wait.
        int asked = AppDriver.server().state.requests.size();
        row(app, home, p).findViewById(R.id.item_ysj_order_detail).performClick();
        // The tap creates the sheet and stores it in this static field.
        OrderDetailDialog sheet = OrderDetailDialog.sOrderDeatilDialog;
        assertNotNull(sheet);
        // Both conditions are required: the request alone may still be in flight, and the label
        // fills only once the reply has been applied.
        assertTrue(app.until(() -> AppDriver.server().state.requests.subList(asked, AppDriver.server().state.requests.size())
                .contains("HWYOrder/OrderDetail") && text(sheet, R.id.dialog_orderearil_runningtime).length() > 0, 3000));
        // Gives work posted by the detail reply 100 ms more to run before the caller reads the
        // sheet.
        app.run(100);
        return sheet;
    }

    /** The newest dialog is the confirmation with the text: confirm it. */
    static void confirm(AppDriver app, String tip) throws Exception {
        // Waits for a showing CommonTipDialog whose message equals tip exactly. tip is also the
        // assertion message, so a timeout names the expected text.
        assertTrue(tip, app.until(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && tip.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString()), 3000));
        // The confirm button shares this id with the other confirmation dialogs clicked in this
        // class.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
    }

    /** The live screen is started for the phone with the addresses that the stand-in's start reply gives. */
    static void assertLive(AppDriver app, CloudStandIn server, CloudStandIn.CloudPhone p) throws Exception {
        // Waits up to 5 s, since the start reply must arrive before the live screen is launched.
        assertTrue(app.until(() -> app.current() instanceof HuaWeiLiveActivity, 5000));
        MWYSdkBean bean = app.current().getIntent().getParcelableExtra(MWYSdkBean.class.getName());
        String host = "127.0.0.1:[0-9]+";
        assertEquals(p.orderId, bean.OrderId);
        // ProxyUrl is the failure message, so a mismatch shows the actual value.
        assertTrue(bean.ProxyUrl, bean.ProxyUrl.matches("ws://" + host + "/device/" + p.orderId + "/signal"));
        assertTrue(bean.IceServers.matches("stun:" + host));
        assertTrue(bean.PullStreamUrl.matches("ws://" + host + "/device/" + p.orderId + "/stream"));
        assertTrue(bean.DeviceHost.startsWith("127.0.0.1:"));
    }

    static String text(Dialog d, int id) {
        // Throws if the id is missing from the dialog or the view is not a TextView.
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
