package com.gallelia.ddy;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallelia.ddy.ui.batch.activity.BatchActivity;
import com.gallelia.ddy.ui.batch.widget.BatchBuyDialog;
import com.gallelia.ddy.ui.batch.widget.CommonBottomDialog;
import com.gallelia.ddy.ui.batch.widget.RefreshSetterDialog;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.main.MainActivity;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.CloudStandIn;
import standin.DeviceApi;
import standin.ObsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The batch tool from the app's start (extension tab, batch service bought by test code) against the stand-in's devices. */
@RunWith(RobolectricTestRunner.class)
public class BatchTest extends AppTest {

    /**
     * Created fresh for each test by setUpArea; phone, group, openBatch and cloudApk all attach
     * their data to it.
     */
    private CloudStandIn.Account account;
    /**
     * Set by openBatch and read by every screen helper, so those helpers are only usable after
     * openBatch has run.
     */
    private BatchActivity batch;

    @Before
    public void setUpArea() {
        account = TestAccounts.create(server, "13800000091");
        TestAccounts.storeUser(account);
    }

    @After
    public void tearDownArea() {
        // Undoes the TestScheduler that appListCountsPhonesThatFailAndAHungPhoneTimesOut installs
        // as the computation scheduler, so later tests get real time again.
        RxJavaPlugins.reset();
    }

    @Test
    public void opensWithGroupsAndEachPhonesScreenshotRetriedOnceWhenEmpty() throws Exception {
        CloudStandIn.CloudPhone a = phone(2, 0), blank = phone(2, 0), stopped = phone(3, 0);
        // The blank phone returns one empty screenshot first, so it is expected to receive two
        // screencap commands while phone a receives exactly one.
        blank.device.blankShots = 1;
        openBatch(3);
        assertEquals(batch.getString(R.string.index_head_all), text(R.id.tv_group_name));
        assertTrue(app.until(() -> shots(a) == 1 && shots(blank) == 2, 5000));
        // With three columns the requested size is 86x130. This fits 260x390 (the one-column
        // request checked below) divided by 3 and truncated.
        assertTrue(asked(a, "{\\\"width\\\":86,\\\"height\\\":130}"));
        // A TransitionDrawable in both running cells shows that the returned screenshots were
        // actually put into the image views, not only requested.
        assertTrue(app.until(() -> screenshot(0).getDrawable() instanceof TransitionDrawable
                && screenshot(1).getDrawable() instanceof TransitionDrawable, 2000));
        // A phone that is not running shows its status, no screenshot.
        assertEquals(0, shots(stopped));
        // The third cell belongs to the status-3 phone, which gets no screencap and shows the
        // ending-status text instead.
        assertEquals(batch.getString(R.string.order_status_ending), cellText(2, R.id.tv_describe));
    }

    @Test
    public void groupPopupSwitchesTheListAndKeepsEachGroupsSelection() throws Exception {
        CloudStandIn.Group work = group("工作室"), spare = group("备用");
        phone(2, work.groupId);
        phone(2, work.groupId);
        phone(2, spare.groupId);
        openBatch(3);
        // Cell 2 is the phone in the spare group, selected while the all-devices list is shown.
        tapCell(2);
        assertEquals("已选1台", text(R.id.tv_selected_count));
        // Row 1 of the popup is the work group with its two phones. Its selection starts at 0 even
        // though one phone is selected in the all list.
        pickGroup(1, 2);
        assertEquals("工作室", text(R.id.tv_group_name));
        assertEquals("已选0台", text(R.id.tv_selected_count));
        tapCell(0);
        tapCell(1);
        assertEquals("已选2台", text(R.id.tv_selected_count));
        // Back in the all list the count is 1 again, not 3. This shows each group keeps its own
        // selection rather than sharing one set.
        pickGroup(0, 3);
        assertEquals("全部设备", text(R.id.tv_group_name));
        assertEquals("已选1台", text(R.id.tv_selected_count));
    }

    @Test
    public void selectPickAllAndInvert() throws Exception {
        for (int i = 0; i < 3; i++) phone(2, 0);
        openBatch(3);
        assertEquals("已选0台", text(R.id.tv_selected_count));
        tapCell(1);
        assertEquals("已选1台", text(R.id.tv_selected_count));
        // A selected cell shows its iv_order mark; after inverting, the unselected cell 0 has the
        // mark INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.iv_order).getVisibility());
        tapCell(1);
        assertEquals("已选0台", text(R.id.tv_selected_count));
        click(R.id.iv_pick_all);
        assertEquals("已选3台", text(R.id.tv_selected_count));
        click(R.id.iv_reverse_pick);
        assertEquals("已选0台", text(R.id.tv_selected_count));
        tapCell(0);
        // Invert from one of three selected leaves the other two, so the count reads 2.
        click(R.id.iv_reverse_pick);
        assertEquals("已选2台", text(R.id.tv_selected_count));
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.iv_order).getVisibility());
    }

    @Test
    public void gridOfOneToFourColumnsAsksSmallerScreenshots() throws Exception {
        CloudStandIn.CloudPhone p = phone(2, 0);
        openBatch(1);
        GridLayoutManager grid = (GridLayoutManager) cells().getLayoutManager();
        // The screen opens with three columns whatever the phone count; openBatch(1) only fixes
        // how many cells exist.
        assertEquals(3, grid.getSpanCount());
        click(R.id.tv_count_1);
        assertEquals(1, grid.getSpanCount());
        assertTrue(app.until(() -> asked(p, "{\\\"width\\\":260,\\\"height\\\":390}"), 3000));
        click(R.id.tv_count_4);
        assertEquals(4, grid.getSpanCount());
        // Four columns ask for 65x97, that is 260/4 = 65 and 390/4 = 97.5 truncated to 97.
        assertTrue(app.until(() -> asked(p, "{\\\"width\\\":65,\\\"height\\\":97}"), 3000));
    }

    @Test
    public void refreshByHandAndEveryChosenSeconds() throws Exception {
        phone(2, 0);
        openBatch(1);
        // This phone is added after the screen loaded, so only the manual refresh at
        // layout_refresh can bring the count to 2.
        phone(2, 0);
        click(R.id.layout_refresh);
        assertTrue(app.until(() -> cells().getAdapter().getItemCount() == 2, 3000));

        openMore();
        function(10);
        RefreshSetterDialog setter = (RefreshSetterDialog) ShadowDialog.getLatestDialog();
        // The setter first shows the current frequency of 10 seconds per time. Spinner position 0
        // is then chosen and saved as 5 under batch_refresh_frequency.
        assertTrue(AppDriver.textShown(setter.getWindow().getDecorView(), "10秒/次"));
        ((Spinner) setter.findViewById(R.id.spinner_frequency)).setSelection(0);
        app.run(100);
        setter.findViewById(R.id.tv_update).performClick();
        app.run(50);
        assertFalse(setter.isShowing());
        assertEquals(5, SPUtils.getInstance().getInt("batch_refresh_frequency", 0));
        phone(2, 0);
        // Wall-clock time is measured because the timed refresh runs in real time. The third phone
        // must appear within 8000 ms but after more than 3000 ms, so the immediate reload alone
        // cannot satisfy the check.
        long start = System.currentTimeMillis();
        assertTrue(app.until(() -> cells().getAdapter().getItemCount() == 3, 8000));
        assertTrue(System.currentTimeMillis() - start > 3000);
    }

    @Test
    public void rebootAndResetAfterConfirmingSendOnlyRunningPhones() throws Exception {
        CloudStandIn.CloudPhone reboot = phone(2, 0), reset = phone(2, 0), linking = phone(1, 0);
        reset.device.apps.add(new DeviceApi.App("游戏", "com.example.game", false));
        openBatch(3);
        tapCell(0);
        // Cells 0 and 2 are the reboot phone and the status-1 phone. The prompt speaks of 2
        // devices, but only one Reboot request is sent, and the status-1 phone never reboots
        // (checked at the end).
        tapCell(2);
        click(R.id.layout_reboot);
        CommonBottomDialog confirm = (CommonBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.textShown(confirm.getWindow().getDecorView(), "是否对选中的2台设备执行批量重启"));
        // The OrderList count is taken before confirming, so the later comparison shows the list
        // was reloaded by the operation.
        int lists = count("OrderGroup/OrderList");
        confirm.findViewById(R.id.tv_positive).performClick();
        assertTrue(app.until(() -> batch.getString(R.string.batch_operator_execute_success).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(1, count("HWYOrder/Reboot"));
        assertEquals(1, reboot.device.reboots);
        // The list is reloaded.
        assertTrue(app.until(() -> count("OrderGroup/OrderList") > lists, 2000));

        ShadowToast.reset();
        tapCell(0);
        tapCell(1);
        click(R.id.layout_reset);
        confirm = (CommonBottomDialog) ShadowDialog.getLatestDialog();
        // The negative button must close the prompt without any request; the prompt is then opened
        // again to confirm for real.
        confirm.findViewById(R.id.tv_negative).performClick();
        assertFalse(confirm.isShowing());
        click(R.id.layout_reset);
        confirm = (CommonBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.textShown(confirm.getWindow().getDecorView(), "是否对选中的2台设备执行批量恢复出厂设置"));
        confirm.findViewById(R.id.tv_positive).performClick();
        assertTrue(app.until(() -> ShadowToast.getTextOfLatestToast() != null, 3000));
        assertEquals(1, count("HWYOrder/Reset"));
        // The app list of the reset phone is checked after the Reset request, which is expected
        // exactly once.
        assertEquals(2, reset.device.apps.size());
        assertEquals(0, linking.device.reboots);
    }

    @Test
    public void installsAnApkFromCloudStorageOnTheSelectedRunningPhones() throws Exception {
        CloudStandIn.CloudPhone linking = phone(1, 0), one = phone(2, 0), two = phone(2, 0);
        String file = cloudApk("小游戏", "com.example.tiny");
        openBatch(3);
        click(R.id.iv_pick_all);
        openMore();
        function(5);
        // The row is found by the name cloudApk returns, the task id plus .apk, not the remark
        // name 小游戏.
        appAction(file);
        assertTrue(app.until(() -> batch.getString(R.string.batch_operator_execute_success).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(app.until(() -> installed(one, "com.example.tiny") && installed(two, "com.example.tiny"), 3000));
        // Only the running phones get a task, the first selected (linking) one included.
        assertEquals(2, server.state.installLogs.get(0).devices.size());
        assertFalse(installed(linking, "com.example.tiny"));
    }

    @Test
    public void appsOfThePhonesStartStopUninstallAndClearBackground() throws Exception {
        CloudStandIn.CloudPhone one = phone(2, 0), two = phone(2, 0);
        for (CloudStandIn.CloudPhone p : Arrays.asList(one, two)) {
            p.device.apps.add(new DeviceApi.App("微信", "com.tencent.mm", false));
        }
        one.device.apps.add(new DeviceApi.App("助手", "com.ddy.helper", false));
        two.device.apps.add(new DeviceApi.App("游戏", "com.example.game", false));
        openBatch(2);
        click(R.id.iv_pick_all);
        openMore();

        // function(7) and function(8) start and stop the named app on every selected phone. Both
        // phones hold 微信, so both running lists are checked.
        function(7);
        appAction("微信");
        assertTrue(app.until(() -> one.device.running.contains("com.tencent.mm") && two.device.running.contains("com.tencent.mm"), 3000));

        function(8);
        appAction("微信");
        assertTrue(app.until(() -> one.device.running.isEmpty() && two.device.running.isEmpty(), 3000));

        function(6);
        appAction("游戏");
        // Uninstalling 游戏 is checked on phone two only, the one phone that holds it, by the size
        // of its app list.
        assertTrue(app.until(() -> two.device.apps.size() == 3, 3000));

        // Running lists are seeded directly on the devices before the clear-background function.
        // Afterwards phone one must keep com.ddy.helper and com.android.settings, and only 微信 is
        // removed.
        one.device.running.addAll(Arrays.asList("com.tencent.mm", "com.ddy.helper", "com.android.settings"));
        two.device.running.add("com.tencent.mm");
        // iv_return leaves the app list so that function(9) can be tapped from the function panel.
        click(R.id.iv_return);
        function(9);
        assertTrue(app.until(() -> two.device.running.isEmpty() && one.device.running.size() == 2, 3000));
        assertTrue(one.device.running.containsAll(Arrays.asList("com.ddy.helper", "com.android.settings")));
    }

    @Test
    public void backHomeAndRecentKeysReachTheRunningPhones() throws Exception {
        CloudStandIn.CloudPhone one = phone(2, 0), two = phone(2, 0), stopped = phone(3, 0);
        openBatch(3);
        click(R.id.iv_pick_all);
        click(R.id.layout_back);
        click(R.id.layout_home);
        click(R.id.layout_switch_app);
        List<String> keys = Arrays.asList("KEYCODE_BACK", "KEYCODE_HOME", "KEYCODE_APP_SWITCH");
        // All three key events must reach both running phones. The stopped phone must receive
        // nothing at all, not even other commands.
        assertTrue(app.until(() -> one.device.keys.containsAll(keys) && two.device.keys.containsAll(keys), 3000));
        assertTrue(stopped.device.received.isEmpty());
        assertTrue(app.until(() -> batch.getString(R.string.batch_operator_execute_success).equals(ShadowToast.getTextOfLatestToast()), 2000));
    }

    @Test
    public void copiesOrderIdAndPhoneNameOfTheSelected() throws Exception {
        CloudStandIn.CloudPhone one = phone(2, 0);
        phone(2, 0);
        CloudStandIn.CloudPhone three = phone(1, 0);
        openBatch(3);
        openMore();
        // The same control opened the more panel above; with that panel open, this click copies
        // instead, and with nothing selected it only shows the select-first toast.
        click(R.id.layout_more_or_copy);
        assertEquals(batch.getString(R.string.tip_first_select_device), ShadowToast.getTextOfLatestToast());
        tapCell(0);
        tapCell(2);
        click(R.id.layout_more_or_copy);
        assertEquals(batch.getString(R.string.batch_manage_notice_copy), ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) batch.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds one line per selected phone in list order, each as orderId(phoneName)
        // followed by a newline, the status-1 phone included.
        assertEquals(one.orderId + "(" + one.device.phoneName + ")\n" + three.orderId + "(" + three.device.phoneName + ")\n",
                cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void losingTheNetworkClosesTheLoadingDialog() throws Exception {
        phone(2, 0);
        openBatch(1);
        // OrderList now sleeps 3 seconds before answering, keeping the loading dialog up long
        // enough to cut the network while it shows.
        server.on("OrderGroup/OrderList", req -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return CloudStandIn.ok(null);
        });
        click(R.id.layout_refresh);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CommSmallLoadingDialog && loading.isShowing());
        ConnectivityManager cm = (ConnectivityManager) batch.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network alone changes nothing visible; the CONNECTIVITY_ACTION
        // broadcast is what the screen reacts to, and within a 100 ms run the dialog must be gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.run(100);
        assertFalse(loading.isShowing());
    }

    @Test
    public void unboughtServiceShowsThePurchasePromptWhichOpensTheBuyPage() throws Exception {
        // The batch service is not bought here, unlike in openBatch, so the extension entry must
        // not leave MainActivity.
        MainActivity main = app.openMain(null);
        // The extension tab does not open the tool.
        TabLayout tabs = main.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        assertTrue(app.until(() -> services(main) != null && services(main).getChildCount() > 0, 3000));
        services(main).getChildAt(0).performClick();
        app.run(300);
        assertTrue(app.current() instanceof MainActivity);
        // The cloud-phone tab's batch manager checks the purchase and prompts.
        tabs.getTabAt(0).select();
        main.findViewById(R.id.index_head_add).performClick();
        app.run(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_device_txt_device_batch_manager).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof BatchBuyDialog, 3000));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(AppDriver.textShown(prompt.getWindow().getDecorView(), main.getString(R.string.tip_purchase_batch)));
        prompt.findViewById(R.id.tv_positive).performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 3000));
        // The buy page opens in WXPayEntryActivity with a url extra containing the BuyExService
        // call for service code PLCZ.
        assertTrue(app.current().getIntent().getStringExtra("url").contains("BuyExService?ServiceCode=PLCZ"));
        assertFalse(prompt.isShowing());
    }

    // ---- operator rules and error paths ----

    @Test
    public void noGroupsListsAllPhonesAndTheServersRefusalIsShown() throws Exception {
        // SingleGroupList returns no data, yet the header must still read all devices and the
        // phone must be listed.
        server.on("OrderGroup/SingleGroupList", req -> CloudStandIn.ok(null));
        phone(2, 0);
        openBatch(1);
        assertEquals("全部设备", text(R.id.tv_group_name));
        // The cloud files refused: the server's message shows.
        server.on("api/FilesV1", req -> CloudStandIn.fail(0, "云存储维护中"));
        tapCell(0);
        openMore();
        function(5);
        assertTrue(app.until(() -> "云存储维护中".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void appListCountsPhonesThatFailAndAHungPhoneTimesOut() throws Exception {
        CloudStandIn.CloudPhone running = phone(2, 0), stopped = phone(3, 0), hung = phone(2, 0);
        running.device.apps.add(new DeviceApi.App("微信", "com.tencent.mm", false));
        hung.device.hung = true;
        openBatch(3);
        tapCell(0);
        tapCell(1);
        openMore();
        function(6);
        // The app list shows exactly one row, the running phone's 微信, and the loading dialog must
        // not stay up waiting for the stopped phone.
        assertTrue(app.until(() -> apps().getAdapter() != null && apps().getChildCount() == 1, 3000));
        assertFalse(CommSmallLoadingDialog.class.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());

        TestScheduler clock = new TestScheduler();
        // From here RxJava computation timers run on the virtual clock; setUpArea's counterpart
        // tearDownArea resets this.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        click(R.id.iv_return);
        tapCell(1);
        // Tapping cell 1 deselects the stopped phone and cell 2 selects the hung one, so the start
        // command waits on a phone that never answers.
        tapCell(2);
        function(7);
        Dialog loading = ShadowDialog.getLatestDialog();
        app.run(500);
        assertTrue(loading.isShowing());
        // 500 ms of real running leaves the dialog up; only moving the virtual clock 60 seconds
        // ahead lets the wait end and the dialog close.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        app.run(100);
        assertFalse(loading.isShowing());
    }

    // ---- helpers ----

    /** A cloud phone of the account in the given status and group. */
    private CloudStandIn.CloudPhone phone(int status, long groupId) {
        CloudStandIn.CloudPhone p = TestAccounts.addPhone(server, account);
        p.status = status;
        p.groupId = groupId;
        return p;
    }

    private CloudStandIn.Group group(String name) {
        CloudStandIn.Group g = new CloudStandIn.Group();
        g.groupId = server.newId();
        g.name = name;
        account.groups.add(g);
        return g;
    }

    /** From the launcher: the extension tab's batch service opens the batch screen, showing n phones. */
    private void openBatch(int n) throws Exception {
        // Buying first is required: without the service the extension entry stays on the main
        // screen, as unboughtServiceShowsThePurchasePromptWhichOpensTheBuyPage shows.
        TestAccounts.buyBatchService(account);
        MainActivity main = app.openMain(null);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertTrue(app.until(() -> services(main) != null && services(main).getChildCount() > 0, 3000));
        services(main).getChildAt(0).performClick();
        assertTrue(app.until(() -> app.current() instanceof BatchActivity, 3000));
        batch = (BatchActivity) app.current();
        // Both the adapter count and the laid-out child count must reach n, so that cell() can
        // later find a view holder for each position.
        assertTrue(app.until(() -> cells().getAdapter().getItemCount() == n && cells().getChildCount() == n, 3000));
    }

    private static RecyclerView services(MainActivity main) {
        return main.findViewById(R.id.recycler_view_extend);
    }

    private RecyclerView cells() {
        return batch.findViewById(R.id.recycler_item);
    }

    private View cell(int position) {
        // Relies on the position being laid out; findViewHolderForAdapterPosition gives null for
        // one that is not.
        return cells().findViewHolderForAdapterPosition(position).itemView;
    }

    private ImageView screenshot(int position) {
        return cell(position).findViewById(R.id.iv_screenshot);
    }

    private String cellText(int position, int id) {
        return ((TextView) cell(position).findViewById(id)).getText().toString();
    }

    private void tapCell(int position) throws Exception {
        cell(position).performClick();
        // Each tap is followed by a 50 ms run so work the click posts is done before the next
        // assertion.
        app.run(50);
    }

    private String text(int id) {
        return ((TextView) batch.findViewById(id)).getText().toString();
    }

    private void click(int id) throws Exception {
        batch.findViewById(id).performClick();
        app.run(50);
    }

    /** Opens the panel's further functions ("more"). */
    private void openMore() throws Exception {
        click(R.id.layout_more_or_copy);
    }

    /** Taps the panel's function with the operator code (5 install .. 10 refresh frequency). */
    private void function(int code) throws Exception {
        ((RecyclerView) batch.findViewById(R.id.recycler_function)).getChildAt(code - 5).performClick();
        app.run(50);
    }

    private RecyclerView apps() {
        return batch.findViewById(R.id.rv_application);
    }

    /** Taps the action of the app row with that name, once the app list shows it. */
    private void appAction(String name) throws Exception {
        assertTrue(app.until(() -> row(name) != null, 3000));
        row(name).findViewById(R.id.layout_app_operator).performClick();
        app.run(50);
    }

    private View row(String name) {
        RecyclerView list = apps();
        // Checks that an adapter is set before reading children, and returns null until the row
        // appears, so appAction can poll it.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            if (AppDriver.textShown(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        return null;
    }

    private void pickGroup(int row, int phones) throws Exception {
        click(R.id.layout_group);
        // The group chooser is a PopupWindow, not a dialog, so it is found through the application
        // shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = (RecyclerView) pop.getContentView();
        assertTrue(app.until(() -> list.getChildCount() > row, 2000));
        list.getChildAt(row).performClick();
        // Picking a row must close the popup before the list is checked against the group's phone
        // count.
        assertFalse(pop.isShowing());
        assertTrue(app.until(() -> cells().getAdapter().getItemCount() == phones && cells().getChildCount() == phones, 3000));
    }

    /** An APK in the account's cloud storage, put into the stand-in's OBS store as the upload manager would; returns its file name. */
    private String cloudApk(String name, String packageName) throws Exception {
        ObsApi.CloudFile f = new ObsApi.CloudFile();
        f.taskId = server.newId();
        f.ucid = account.ucid;
        f.fileName = name + ".apk";
        f.key = account.ucid + "/apk/" + f.taskId + ".apk";
        server.state.obsKeys.put("AKBATCHTEST", account.ucid);
        HttpURLConnection put = (HttpURLConnection) new URL(server.baseUrl() + ObsApi.BUCKET + "/" + f.key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        // The three x-obs-meta headers carry the package name, version code and remark name that
        // later installs read back.
        put.setRequestProperty("Authorization", "OBS AKBATCHTEST:test");
        put.setRequestProperty("x-obs-meta-package_name", packageName);
        put.setRequestProperty("x-obs-meta-version_code", "1");
        put.setRequestProperty("x-obs-meta-remark_name", name);
        byte[] apk = "PK apk".getBytes(StandardCharsets.UTF_8);
        put.getOutputStream().write(apk);
        // The upload must succeed before the file is recorded; size is the 6 bytes of the UTF-8
        // body.
        assertEquals(200, put.getResponseCode());
        f.size = apk.length;
        f.done = true;
        server.state.cloudFiles.add(f);
        // Returns the task-id file name, the name the install list is searched by.
        return f.taskId + ".apk";
    }

    private static boolean installed(CloudStandIn.CloudPhone p, String packageName) {
        for (DeviceApi.App a : p.device.apps) if (a.packageName.equals(packageName)) return true;
        return false;
    }

    private static int shots(CloudStandIn.CloudPhone p) {
        int n = 0;
        // Counts only screencap commands among everything the device received.
        for (String line : p.device.received) if (line.contains("\"command\":\"screencap\"")) n++;
        return n;
    }

    private static boolean asked(CloudStandIn.CloudPhone p, String part) {
        // Iterates a copy of the received lines, so lines the device appends meanwhile do not
        // disturb the loop.
        for (String line : new ArrayList<>(p.device.received)) if (line.contains(part)) return true;
        return false;
    }

    private int count(String path) {
        int n = 0;
        synchronized (server.state.requests) {
            for (String r : server.state.requests) if (r.equals(path)) n++;
        }
        return n;
    }
}
