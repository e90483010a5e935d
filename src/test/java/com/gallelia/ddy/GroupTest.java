/*
 * Drives group management through the app's screens on Robolectric and checks both what is shown
 * and the server-side account objects the app changes (`a.groups` and each phone's `groupId`).
 * Each test builds its account, groups and phones directly in server state, then clicks views and
 * polls with `app.until`, because every change reaches the server and comes back asynchronously.
 * Dialogs and the group popup are reached through static fields on their own classes
 * (`sCreateMobilePacketDialog`, `deleteDialog`, `sGroupsPop`). The helpers write groups without a
 * request, fill and save the shared name dialog, and find list rows by adapter position or by
 * order id.
 */
package com.gallelia.ddy;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.dialog.view.AddBatchDeviceDialog;
import com.gallelia.ddy.ui.dialog.view.CreateAndModifyGroupDialog;
import com.gallelia.ddy.ui.dialog.view.CreateMobilePacketDialog;
import com.gallelia.ddy.ui.dialog.view.DeleteOrderGroupDialog;
import com.gallelia.ddy.ui.pop.ChooseGroupsPop;
import com.gallelia.ddy.ui.ysj.activity.DeviceBatchManagerActivity;
import com.gallelia.ddy.ui.ysj.activity.GroupManagerActivity;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group management from the app's start, against the stand-in; the rules under it. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends AppTest {

    /**
     * Closes every dialog and popup class this test reaches, because they are held in static
     * fields that outlive a single test.
     */
    @After
    public void tearDownArea() {
        CreateAndModifyGroupDialog.dissmissDialog();
        CreateMobilePacketDialog.dissmissDialog();
        DeleteOrderGroupDialog.dissmissDialog();
        AddBatchDeviceDialog.dissmissDialog();
        ChooseGroupsPop.dissmissDialog();
    }

    @Test
    public void managerCreatesRenamesAndDeletesGroupsAndTheHomeFollows() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000201");
        CloudStandIn.Group old = addGroup(server, a, "旧组");
        // The first phone joins the group created above and the second stays ungrouped, so the
        // group holds one of the account's two phones.
        TestAccounts.addPhone(server, a).groupId = old.groupId;
        TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        // The home tab shows the group that will be deleted.
        CloudHomeTest.chooseGroup(app, home, 1, 2);
        // The home count must match the selected group's single phone before the group is touched.
        assertTrue(app.until(() -> AppDriver.textShown(home, "1项"), 3000));
        CloudHomeTest.menu(app, home, R.id.dialog_add_device_txt_device_group_manager);
        assertTrue(app.until(() -> app.current() instanceof GroupManagerActivity, 3000));
        RecyclerView groups = app.current().findViewById(R.id.recyclerView);
        assertTrue(app.until(() -> AppDriver.textShown(groups, "旧组"), 3000));

        // Creating sends a request, so `a.groups` reaches 2 only after the server has handled the
        // save, not when the click returns.
        app.current().findViewById(R.id.btnCreateGroup).performClick();
        save(CreateAndModifyGroupDialog.sCreateMobilePacketDialog, "新组");
        assertTrue(app.until(() -> AppDriver.textShown(groups, "新组"), 3000));
        assertEquals(2, a.groups.size());

        // Row 0 is `old` because it was added to the account before the new group.
        row(groups, 0).findViewById(R.id.itemBtnEdit).performClick();
        Dialog rename = CreateAndModifyGroupDialog.sCreateMobilePacketDialog;
        assertEquals("旧组", ((TextView) rename.findViewById(R.id.edtGroupName)).getText().toString());
        save(rename, "改名");
        assertTrue(app.until(() -> AppDriver.textShown(groups, "改名"), 3000));
        // The rename changes the same server object the test holds, so `old.name` can be checked
        // directly.
        assertEquals("改名", old.name);

        row(groups, 0).findViewById(R.id.itemBtnDelete).performClick();
        DeleteOrderGroupDialog.deleteDialog.findViewById(R.id.delete_order_ok).performClick();
        // Both conditions are polled together because the row count drops when the server answers,
        // and the renamed text must also leave the list.
        assertTrue(app.until(() -> groups.getAdapter().getItemCount() == 1 && !AppDriver.textShown(groups, "改名"), 3000));
        assertEquals("新组", a.groups.get(0).name);
        // The home tab falls back to all phones.
        assertTrue(app.until(() -> AppDriver.textShown(home, "2项"), 3000));
        // When the selected group is deleted, the shared `OrderManager` group id returns to -1 and
        // the header shows the all-phones string.
        assertEquals(-1, OrderManager.getInstance().GroupId);
        assertEquals(home.getContext().getString(R.string.index_head_all),
                ((TextView) home.findViewById(R.id.index_head_all)).getText().toString());
    }

    @Test
    public void selectedPhonesMakeANewGroupAndMoveToAnother() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000202");
        CloudStandIn.Group other = addGroup(server, a, "另组");
        CloudStandIn.CloudPhone p1 = TestAccounts.addPhone(server, a);
        CloudStandIn.CloudPhone p2 = TestAccounts.addPhone(server, a);
        CloudStandIn.CloudPhone p3 = TestAccounts.addPhone(server, a);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        // This header control opens the batch screen, where each phone row is a checkable view.
        home.findViewById(R.id.index_head_tab_change).performClick();
        assertTrue(app.until(() -> app.current() instanceof DeviceBatchManagerActivity, 3000));
        RecyclerView phones = app.current().findViewById(R.id.device_batch_rcy);
        assertTrue(app.until(() -> phones.getChildCount() == 3, 3000));
        // Clicking a row toggles its check; p3 is left unchecked so it stays out of the new group.
        phone(phones, p1).performClick();
        phone(phones, p2).performClick();
        app.current().findViewById(R.id.device_batch_create).performClick();
        Dialog create = CreateMobilePacketDialog.sCreateMobilePacketDialog;
        ((TextView) create.findViewById(R.id.dilaog_create_mobile_packet_edt_group_name)).setText("一组");
        create.findViewById(R.id.dilaog_create_mobile_packet_txt_confirm).performClick();
        // Both conditions are needed: the group exists on the server and the dialog has closed
        // after the answer.
        assertTrue(app.until(() -> a.groups.size() == 2 && !create.isShowing(), 3000));
        // The new group is appended after `other`, so it sits at index 1.
        long created = a.groups.get(1).groupId;
        assertEquals(created, p1.groupId);
        assertEquals(created, p2.groupId);
        assertEquals(0, p3.groupId);

        // After the create, the list is redrawn with every check cleared, so p3 can be selected on
        // its own.
        assertTrue(app.until(() -> phones.getChildCount() == 3 && !((android.widget.CheckBox) phone(phones, p1)).isChecked(), 3000));
        phone(phones, p3).performClick();
        app.current().findViewById(R.id.device_batch_move).performClick();
        RecyclerView choices = ChooseGroupsPop.sGroupsPop.getContentView().findViewById(R.id.pop_choose_groups_rcy);
        // The popup lists both of the account's groups; row 0 is `other`, the first one added.
        assertTrue(app.until(() -> choices.getChildCount() == 2, 3000));
        assertTrue(AppDriver.textShown(choices, "另组"));
        row(choices, 0).performClick();
        assertTrue(app.until(() -> p3.groupId == other.groupId, 3000));
        // Moving p3 leaves the phones already in the new group where they are.
        assertEquals(created, p1.groupId);
    }

    @Test
    public void groupNamesAreCheckedBeforeAsking() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000203");
        // The user is stored before the main screen opens so the group screen can be started
        // directly without going through the home tab.
        TestAccounts.storeUser(a);
        app.openMain(null);
        GroupManagerActivity.startActivity(app.current());
        assertTrue(app.until(() -> app.current() instanceof GroupManagerActivity, 3000));
        app.current().findViewById(R.id.btnCreateGroup).performClick();
        Dialog dialog = CreateAndModifyGroupDialog.sCreateMobilePacketDialog;
        // An empty name only shows a toast, and the dialog stays open for the next attempt.
        save(dialog, "");
        CloudHomeTest.assertToast(app, app.current().getString(R.string.group_name_empty));
        // A name containing a space is refused with the `zmgssryw` toast.
        save(dialog, "a b");
        CloudHomeTest.assertToast(app, app.current().getString(R.string.zmgssryw));
        save(dialog, "ab".concat("c".repeat(30)));
        // A 32-character name is accepted; a single group proves that neither refused name reached
        // the server.
        assertTrue(app.until(() -> a.groups.size() == 1, 3000));
        // The name is cut to 20 characters as it is typed.
        assertEquals(20, a.groups.get(0).name.length());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addCountIsCheckedAgainstThePresetLimit() throws Exception {
        CloudStandIn.Account a = TestAccounts.create(server, "13800000204");
        // With the mobile-data warning switched off, the add dialog comes straight away.
        SharepreferenceUtils.setSharePreferencesToBoolean("no_wifi_warn_switch", false);
        YSJIndexView home = CloudHomeTest.openHome(app, a);
        CloudHomeTest.menu(app, home, R.id.dialog_add_device_txt_add_device);
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddBatchDeviceDialog);
        TextView num = add.findViewById(R.id.dialog_add_batch_device_edt_num);
        View confirm = add.findViewById(R.id.dialog_add_batch_device_txt_confirm);
        num.setText("");
        confirm.performClick();
        CloudHomeTest.assertToast(app, home.getContext().getString(R.string.add_batch_device_num_empty));
        // The stand-in's preset allows 10 at once.
        num.setText("11");
        confirm.performClick();
        CloudHomeTest.assertToast(app, home.getContext().getString(R.string.add_order_num_limit));
        assertTrue(add.isShowing());
        // Running the loop for 200 ms gives any queued request time to be sent, so the absence
        // check below means no request was made at all.
        app.run(200);
        assertFalse(server.state.requests.contains("HWYOrder/BatchCreateOrder"));
        num.setText("10");
        confirm.performClick();
        // Ten, the limit itself, is accepted and sends the batch order request.
        assertTrue(app.until(() -> server.state.requests.contains("HWYOrder/BatchCreateOrder"), 3000));
    }

    // ---- helpers ----

    /** Test-only: a group written straight into the stand-in's account. */
    static CloudStandIn.Group addGroup(CloudStandIn server, CloudStandIn.Account a, String name) {
        // The id comes from `server.newId()` and the group is appended straight to the account
        // list, so no request passes through the app.
        CloudStandIn.Group g = new CloudStandIn.Group();
        g.groupId = server.newId();
        g.name = name;
        a.groups.add(g);
        return g;
    }

    /**
     * The create and rename dialogs share the `edtGroupName` and `btnSave` ids, so one helper
     * serves both.
     */
    private static void save(Dialog dialog, String name) {
        ((TextView) dialog.findViewById(R.id.edtGroupName)).setText(name);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no bound view holder, so callers wait
        // for the list to be filled first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View phone(RecyclerView list, CloudStandIn.CloudPhone p) {
        // Only the children currently attached to the list are searched; a row matches when its
        // text contains the phone's order id.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (((TextView) v).getText().toString().contains(String.valueOf(p.orderId))) return v;
        }
        throw new AssertionError("no row for " + p.orderId);
    }
}
