/*
 * Exercises the upload manager (`UploadApkActivity`) end to end against the in-process server.
 * Before each test, `setUpArea` creates a fresh account and stores it as the logged-in user. Most
 * tests then open the manager through the same `ManageEvent` post the extension tab sends, and
 * click its lists, tabs and dialogs. Local content is real: `apkOnSdCard` builds genuine APKs with
 * aapt and registers them in the media store, `installedApp` adds packages to the package manager,
 * and plain files are written to external storage. Results are checked on screen and in
 * `server.state`, and `ObsApi.object` supplies stored bytes for comparison. Timing is steered by
 * holding upload threads on a latch, or by capturing an AsyncTask instead of running it.
 */
package com.gallelia.ddy;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallelia.ddy.ui.dialog.view.DeleteAppDialog;
import com.gallelia.ddy.ui.dialog.view.OrderDetailDialog;
import com.gallelia.ddy.ui.dialog.view.SpaceExpiredDialog;
import com.gallelia.ddy.ui.extend.view.ExtendView;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.manage.activity.SelectDevicesActivity;
import com.gallelia.ddy.ui.manage.activity.UploadApkActivity;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.root.permission.PermissionsUtil;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import standin.CloudStandIn;
import standin.ObsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload manager, from the main screen against the stand-in: rights, local APKs and files, uploads, cloud files, batch install. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest extends AppTest {

    /**
     * The logged-in account for the current test, recreated in `setUpArea`. Tests change its
     * `obsSpaceMB` to decide how much upload space was bought.
     */
    private CloudStandIn.Account account;

    @Before
    public void setUpArea() throws Exception {
        // The support FileProvider keeps its roots across tests; each test has its own storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // `sCache` is a private static map in the support `FileProvider`, so it is reached by
        // reflection and cleared before each test.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The account is stored as the app's user before any screen opens, so opening the main
        // screen logs it in without clicks.
        account = TestAccounts.create(server, "13800000101");
        TestAccounts.storeUser(account);
    }

    @Test
    public void extensionTabEntryAsksStoragePermissionThenShowsRightsAndSpace() throws Exception {
        // Set directly because this test opens the manager without `openUploadManager`. The rights
        // request must then report 100 MB bought.
        account.obsSpaceMB = 100;
        Activity main = app.openMain(null);
        // What the extension tab posts for its upload service.
        EventBus.getDefault().post(new ManageEvent.StartUploadApkActivity(ExtendView.EXTEND));
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission, the post starts the system's permission request rather than the
        // manager. The intent is peeked, not removed.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // Robolectric shows no system dialog, so the grant is made on the shadow. The answer is
        // then delivered by hand to the permission library's headless fragment, found by its tag,
        // with the request code the library used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((PermissionsUtil.RequestFragment) main.getFragmentManager().findFragmentByTag("com.root.permission"))
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(app.until(() -> app.current() instanceof UploadApkActivity, 3000));
        UploadApkActivity upload = (UploadApkActivity) app.current();
        TextView footer = upload.findViewById(R.id.activity_manager_upload_apk_man_tx_footer);
        // Nothing is uploaded yet and 100 MB is bought, so the footer reads used/total as
        // 0MB/100MB once the rights answer arrives.
        assertTrue(app.until(() -> "0MB/100MB".equals(footer.getText().toString()), 3000));
        assertTrue(server.state.requests.contains("OBS/UserPermission"));
    }

    @Test
    public void localApksListedInstalledAndNotAndSearchable() throws Exception {
        // One installed package and one uninstalled APK on storage, so each group header shows a
        // count of 1: installed first (group 0), not installed second (group 1).
        installedApp("com.demo.game", "Demo Game");
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        UploadApkActivity upload = openUploadManager(100);
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        assertTrue(app.until(() -> AppDriver.textShown(list, "已安装(1)") && AppDriver.textShown(list, "未安装(1)"), 5000));
        assertEquals("Demo Game", ((UploadApkInfo) list.getExpandableListAdapter().getChild(0, 0)).getName());
        assertEquals("Demo Tools", ((UploadApkInfo) list.getExpandableListAdapter().getChild(1, 0)).getName());
        EditText search = upload.findViewById(R.id.manage_list_search_text);
        // The lower-case "game" must find "Demo Game", so the search ignores case. Only one child
        // may remain across both groups.
        search.setText("game");
        app.run(100);
        assertTrue(app.until(() -> AppDriver.textShown(list, "Demo Game"), 1000));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0) + list.getExpandableListAdapter().getChildrenCount(1));
        search.setText("nothing like it");
        app.run(100);
        // With no match, the list is hidden and the empty view takes its place.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.no_data_manage_list).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void selectedApksUploadWithProgressThenListedAsUploaded() throws Exception {
        File apk = apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        File apk2 = apkOnSdCard("notes", "com.demo.notes", "Demo Notes");
        UploadApkActivity upload = openUploadManager(100);
        // Installed before the click, so every progress report of these uploads goes through the
        // holding listener.
        CountDownLatch release = holdUploadsHalfway(upload);
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        assertTrue(app.until(() -> AppDriver.textShown(list, "未安装(2)"), 5000));
        clickRow(list, 1, 0);
        clickRow(list, 1, 1);
        TextView button = upload.findViewById(R.id.activity_manager_upload_apk_btn_upload);
        // Two selected APKs of a little over 1 MB each give a label with the count 2 and a size
        // starting "2.0".
        assertTrue(button.getText().toString().startsWith("上传(2)(2.0"));
        button.performClick();
        // The manager panel opens on the uploading list, then each file moves to the uploaded list.
        View uploading = upload.findViewById(R.id.activity_manager_upload_apk_list_view_ing);
        // The listener stops each upload thread once half is sent. So the first uploading row must
        // show 50% or more, yet stay under 100% until the latch opens.
        assertTrue(app.until(() -> uploading.isShown() && percentShown(upload) >= 50, 5000));
        assertTrue(percentShown(upload) < 100);
        release.countDown();
        RecyclerView uploaded = upload.findViewById(R.id.activity_manager_upload_apk_list_view_over);
        // Both rows must reach the success label with no failure label among them, after the latch
        // lets the threads finish.
        assertTrue(app.until(() -> uploaded.getAdapter().getItemCount() == 2 && AppDriver.textShown(uploaded, "上传成功")
                && !AppDriver.textShown(uploaded, "上传失败"), 5000));
        assertEquals(2, server.state.cloudFiles.size());
        for (ObsApi.CloudFile stored : server.state.cloudFiles) {
            assertTrue(stored.done);
            // The stored file name starts with the APK's display name, which maps each record back
            // to its source file for the byte comparison.
            File source = stored.fileName.startsWith("tools") ? apk : apk2;
            assertTrue(Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(ObsApi.object(server, stored.key).toPath())));
        }
        // Uploaded, they are no longer chosen: the next tap uploads nothing again.
        upload.findViewById(R.id.activity_manager_upload_apk_back_main).performClick();
        button.performClick();
        app.run(300);
        assertEquals("请先选择上传的应用", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.state.cloudFiles.size());
    }

    @Test
    public void filesBrowsedOnStorageUpload() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        // Two small text files in a folder on external storage, to be reached by browsing the file
        // tab.
        Files.write(new File(dir, "notes.txt").toPath(), "shopping list".getBytes("UTF-8"));
        Files.write(new File(dir, "prices.csv").toPath(), "milk,1".getBytes("UTF-8"));
        UploadApkActivity upload = openUploadManager(100);
        TabLayout tabs = upload.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        RecyclerView files = upload.findViewById(R.id.fileRecyclerView);
        assertTrue(app.until(() -> AppDriver.textShown(files, "Documents"), 2000));
        clickItem(files, "Documents");
        // Opening the folder lists its files together with the row that leads back up a level.
        assertTrue(app.until(() -> AppDriver.textShown(files, "notes.txt") && AppDriver.textShown(files, "返回上一级目录"), 2000));
        clickItem(files, "notes.txt");
        clickItem(files, "prices.csv");
        TextView button = upload.findViewById(R.id.uploadFile);
        // 13 bytes plus 6 bytes is 19 bytes, about 0.000018 MB, so the label shows two files at
        // 0.00MB.
        assertEquals("上传(2)(0.00MB)", button.getText().toString());
        button.performClick();
        RecyclerView uploaded = upload.findViewById(R.id.activity_manager_upload_apk_list_view_over);
        assertTrue(app.until(() -> uploaded.getAdapter().getItemCount() == 2 && !AppDriver.textShown(uploaded, "上传失败"), 5000));
        assertTrue(AppDriver.textShown(uploaded, "notes") && AppDriver.textShown(uploaded, "prices"));
        assertEquals(2, server.state.cloudFiles.size());
        for (ObsApi.CloudFile stored : server.state.cloudFiles) {
            assertTrue(stored.done);
            // Each record's key keeps the file's extension, which picks the expected content. Any
            // other ending expects null, and the comparison fails.
            String expected = stored.key.endsWith(".txt") ? "shopping list" : stored.key.endsWith(".csv") ? "milk,1" : null;
            assertEquals(expected, new String(Files.readAllBytes(ObsApi.object(server, stored.key).toPath()), "UTF-8"));
        }
    }

    @Test
    public void uploadCancelledMidwayAndFailedUploadRetried() throws Exception {
        File apk = apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        // The APK's bytes are kept so the file can be written back after it is deleted further
        // down.
        byte[] bytes = Files.readAllBytes(apk.toPath());
        UploadApkActivity upload = openUploadManager(100);
        CountDownLatch release = holdUploadsHalfway(upload);
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        assertTrue(app.until(() -> AppDriver.textShown(list, "未安装(1)"), 5000));
        clickRow(list, 1);
        upload.findViewById(R.id.activity_manager_upload_apk_btn_upload).performClick();
        // Reaching 50% means the thread is parked on the latch, so the cancel below lands
        // mid-upload.
        assertTrue(app.until(() -> percentShown(upload) >= 50, 5000));
        RecyclerView uploading = upload.findViewById(R.id.activity_manager_upload_apk_list_view_ing);
        // The cancel is tapped while the thread is held. The latch is then opened, so the thread
        // resumes and sees the cancelled state.
        uploading.getChildAt(0).findViewById(R.id.tv_uploading_cancel).performClick();
        release.countDown();
        assertTrue(app.until(() -> uploading.getAdapter().getItemCount() == 0, 2000));
        // A cancelled upload must leave no cloud-file record behind, including one that was
        // already created.
        assertTrue(app.until(() -> server.state.cloudFiles.isEmpty(), 2000));
        app.run(300);
        assertFalse(ObsApi.object(server, "").exists() && ObsApi.object(server, "").list().length > 0);

        // Chosen again (once gone on to upload, it is no longer chosen), the file is gone when the
        // upload reads it: the upload fails; back in place, a retry uploads it.
        apk.delete();
        // The cancelled file went on to upload and so is no longer selected. One click selects it
        // again.
        clickRow(list, 1);
        upload.findViewById(R.id.activity_manager_upload_apk_btn_upload).performClick();
        RecyclerView uploaded = upload.findViewById(R.id.activity_manager_upload_apk_list_view_over);
        // The file is missing when the upload reads it, so its row in the uploaded list shows the
        // failure label.
        assertTrue(app.until(() -> uploaded.isShown() && AppDriver.textShown(uploaded, "上传失败"), 5000));
        Files.write(apk.toPath(), bytes);
        // With the bytes back in place, the row's retry uploads the same file. It ends in exactly
        // one finished record.
        uploaded.getChildAt(0).findViewById(R.id.tv_uploaded_refresh).performClick();
        assertTrue(app.until(() -> AppDriver.textShown(uploaded, "上传成功"), 5000));
        assertEquals(1, server.state.cloudFiles.size());
        assertTrue(server.state.cloudFiles.get(0).done);
    }

    @Test
    public void uploadedFileDeletedAfterDialogLeavesTheStore() throws Exception {
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        UploadApkActivity upload = openUploadManager(100);
        RecyclerView uploaded = uploadFirstLocalApk(upload);
        // Chosen again in the local list and let go, it is still an uploaded one that can be deleted.
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        // The first click selects the already-uploaded APK and the second unselects it. The
        // uploaded row must stay deletable after that.
        clickRow(list, 1);
        clickRow(list, 1);
        String key = server.state.cloudFiles.get(0).key;
        // The stored object exists before the delete, so its absence afterwards is caused by the
        // delete.
        assertTrue(ObsApi.object(server, key).isFile());
        uploaded.getChildAt(0).findViewById(R.id.tv_uploaded_delete).performClick();
        app.run(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteAppDialog);
        // The delete only takes effect once the confirm button of the delete dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_order_ok).performClick();
        assertTrue(app.until(() -> uploaded.getAdapter().getItemCount() == 0, 3000));
        assertTrue(server.state.cloudFiles.isEmpty());
        assertFalse(ObsApi.object(server, key).exists());
    }

    @Test
    public void twoUploadedFilesDeletedOneRightAfterTheOtherBothLeave() throws Exception {
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        apkOnSdCard("notes", "com.demo.notes", "Demo Notes");
        UploadApkActivity upload = openUploadManager(100);
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        assertTrue(app.until(() -> AppDriver.textShown(list, "未安装(2)"), 5000));
        clickRow(list, 1, 0);
        clickRow(list, 1, 1);
        upload.findViewById(R.id.activity_manager_upload_apk_btn_upload).performClick();
        RecyclerView uploaded = upload.findViewById(R.id.activity_manager_upload_apk_list_view_over);
        // Waits until both rows are laid out and both server records are finished, so neither
        // delete races an upload.
        assertTrue(app.until(() -> uploaded.isShown() && uploaded.getChildCount() == 2 && server.state.cloudFiles.size() == 2
                && server.state.cloudFiles.stream().allMatch(f -> f.done), 5000));
        // Both row views are taken before any delete, because the list rebinds and shifts rows
        // once the first one goes.
        View first = uploaded.getChildAt(0);
        View second = uploaded.getChildAt(1);
        first.findViewById(R.id.tv_uploaded_delete).performClick();
        // Each confirm follows its own tap at once, with no wait between the two deletes. Both
        // must still leave the list and the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_order_ok).performClick();
        second.findViewById(R.id.tv_uploaded_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_order_ok).performClick();
        assertTrue(app.until(() -> uploaded.getAdapter().getItemCount() == 0, 3000));
        assertTrue(server.state.cloudFiles.isEmpty());
    }

    @Test
    public void uploadedApkBatchInstalledOnRunningPhonesThenHistoryOpensPhoneDetail() throws Exception {
        CloudStandIn.CloudPhone running = TestAccounts.addPhone(server, account);
        // A second phone of the same owner with status 1, which the device list does not count as
        // running.
        TestAccounts.addPhone(server, account).status = 1;
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        UploadApkActivity upload = openUploadManager(100);
        RecyclerView uploaded = uploadFirstLocalApk(upload);
        uploaded.getChildAt(0).findViewById(R.id.tv_uploaded_install).performClick();
        assertTrue(app.until(() -> app.current() instanceof SelectDevicesActivity, 2000));
        SelectDevicesActivity select = (SelectDevicesActivity) app.current();
        ExpandableListView devices = select.findViewById(R.id.activity_select_devices_expand);
        // The header counts one running phone out of the two added, and only the running one is
        // offered as a child.
        assertTrue(app.until(() -> AppDriver.textShown(devices, "已开机1/共2台"), 3000));
        assertEquals(1, devices.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(AppDriver.textShown(devices, String.valueOf(running.orderId)));
        // Group 0's first child is the running phone. Selecting it and pressing next submits the
        // batch install.
        clickRow(devices, 0);
        select.findViewById(R.id.activity_select_devices_next).performClick();
        assertTrue(app.until(select::isFinishing, 3000));
        assertEquals("已提交批量安装", ShadowToast.getTextOfLatestToast());

        // The history shows while polled; the phone's device installed the APK and reported it.
        ExpandableListView history = upload.findViewById(R.id.activity_install_history_expand);
        // The history is polled, so the wait is longer. The summary must show one phone with one
        // success and no failure.
        assertTrue(app.until(() -> history.isShown() && AppDriver.textShown(history, "共1台，成功1，失败0"), 7000));
        // At least two install-log requests show the history is fetched repeatedly, not once.
        assertTrue(app.until(() -> Collections.frequency(server.state.requests, "App/AppInstallLog") >= 2, 6000));
        history.getChildAt(0).findViewById(R.id.tv_history_expand).performClick();
        assertTrue(app.until(() -> AppDriver.textShown(history, "安装成功"), 2000));
        // The install happened on the phone's device object on the server, not only in the history
        // text.
        assertTrue(running.device.apps.stream().anyMatch(a -> a.packageName.equals("com.demo.tools")));
        // Child 1 of the history list is the row under the expanded header. Tapping it opens the
        // phone's order detail dialog.
        history.getChildAt(1).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailDialog, 3000));
    }

    @Test
    public void cloudFilesTabListsApksAndFilesSearchesAndRefreshes() throws Exception {
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        UploadApkActivity upload = openUploadManager(100);
        uploadFirstLocalApk(upload);
        uploadStorageFile(upload, "notes.txt", "shopping list");
        RecyclerView files = openCloudFiles(upload);
        assertTrue(app.until(() -> AppDriver.textShown(files, "Demo Tools"), 5000));
        // The first kind tab lists APKs only, so the text file uploaded as well does not appear
        // there.
        assertEquals(1, files.getAdapter().getItemCount());
        TabLayout kinds = upload.findViewById(R.id.download_tabLayout);
        kinds.getTabAt(1).select();
        assertTrue(app.until(() -> AppDriver.textShown(files, "notes.txt"), 5000));
        assertEquals(1, files.getAdapter().getItemCount());
        EditText search = upload.findViewById(R.id.download_search);
        search.setText("zzz");
        app.run(50);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.download_search_nodata).getVisibility());
        // Upper-case "NOTE" still finds "notes.txt", so the cloud search ignores case too.
        search.setText("NOTE");
        app.run(50);
        assertTrue(AppDriver.textShown(files, "notes.txt"));
        search.setText("");
        // Deleted elsewhere meanwhile: a pull to refresh shows the list without it.
        server.state.cloudFiles.removeIf(f -> f.key.endsWith(".txt"));
        SwipeRefreshLayout refresh = upload.findViewById(R.id.download_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) cloudFragment(upload)).onRefresh();
        assertTrue(refresh.isRefreshing());
        assertTrue(app.until(() -> !refresh.isRefreshing(), 5000));
        // With the only file record removed on the server, the refreshed list is empty and shows
        // its no-data image.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.download_imgae_nodata).getVisibility());
        assertEquals(0, files.getAdapter().getItemCount());
    }

    @Test
    public void cloudApkDownloadsWithProgressThenInstallsAndCloudFileOpens() throws Exception {
        // The data directory is given 100000 blocks with 50000 free and available, so the
        // free-space check before a download passes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        File apk = apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        UploadApkActivity upload = openUploadManager(100);
        uploadFirstLocalApk(upload);
        uploadStorageFile(upload, "notes.txt", "shopping list");
        RecyclerView files = openCloudFiles(upload);
        assertTrue(app.until(() -> AppDriver.textShown(files, "安装"), 5000));
        firstRow(files, R.id.text_download).performClick();
        // The progress area shows as soon as the download is tapped, before any bytes arrive.
        assertEquals(View.VISIBLE, firstRow(files, R.id.layout_progress_info).getVisibility());
        // A finished APK download ends in an install intent started outside the app with the APK
        // MIME type.
        assertTrue(app.until(() -> outsideIntent("application/vnd.android.package-archive") != null, 5000));
        // The download is saved in the public Download folder under the key's last path segment.
        // For a key ending "/tools.apk" that is "tools.apk".
        File saved = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
                server.state.cloudFiles.get(0).key.substring(server.state.cloudFiles.get(0).key.lastIndexOf('/') + 1));
        assertTrue(Arrays.equals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath())));

        ((TabLayout) upload.findViewById(R.id.download_tabLayout)).getTabAt(1).select();
        assertTrue(app.until(() -> AppDriver.textShown(files, "notes.txt") && AppDriver.textShown(files, "下载"), 5000));
        firstRow(files, R.id.text_download).performClick();
        // A non-APK file offers an open button once downloaded, instead of an install.
        assertTrue(app.until(() -> firstRow(files, R.id.text_open).isShown(), 5000));
        assertEquals("shopping list", new String(Files.readAllBytes(new File(new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DOWNLOADS), "notes.txt").toPath()), "UTF-8"));
        firstRow(files, R.id.text_open).performClick();
        app.run(50);
        // Opening goes through a chooser. The wrapped intent views the file with the type taken
        // from ".txt".
        Intent view = outsideIntent(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void downloadFailingWhileItsRowShowsAnotherFileIsOfferedAgain() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        UploadApkActivity upload = openUploadManager(100);
        uploadFirstLocalApk(upload);
        uploadStorageFile(upload, "notes.txt", "shopping list");
        RecyclerView files = openCloudFiles(upload);
        assertTrue(app.until(() -> AppDriver.textShown(files, "安装"), 5000));
        // The download waits to run while its row is bound to the file tab's file, and its temporary key runs out.
        Set<String> keys = new HashSet<>(server.state.obsKeys.keySet());
        List<Runnable> waiting = new ArrayList<>();
        // AsyncTasks are collected instead of run, so the download waits until the test runs it by
        // hand.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        firstRow(files, R.id.text_download).performClick();
        assertTrue(app.until(() -> !waiting.isEmpty(), 5000));
        TabLayout tabs = upload.findViewById(R.id.download_tabLayout);
        // Switching to the file tab rebinds the same row to the text file while the APK download
        // is still pending.
        tabs.getTabAt(1).select();
        assertTrue(app.until(() -> AppDriver.textShown(files, "notes.txt"), 5000));
        // Removes every key created since the snapshot, so the pending download's key is no longer
        // valid.
        server.state.obsKeys.keySet().retainAll(keys);
        // The captured task runs on a thread of its own, with up to 10 s to finish, so it fails
        // off the main thread as a real download would.
        Thread download = new Thread(waiting.get(0));
        download.start();
        download.join(10000);
        assertTrue(app.until(() -> upload.getString(R.string.error_download).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Back on its own tab, the failed download is offered again, not shown as running.
        tabs.getTabAt(0).select();
        // Back on the APK tab, the row offers the download again and hides the progress area. The
        // failure is not left showing as a running download.
        assertTrue(app.until(() -> AppDriver.textShown(files, "安装") && firstRow(files, R.id.text_download).isShown(), 5000));
        assertEquals(View.GONE, firstRow(files, R.id.layout_progress_info).getVisibility());
    }

    @Test
    public void installedPackageRefreshesItsRowWhichThenLaunchesTheApp() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        UploadApkActivity upload = openUploadManager(100);
        uploadFirstLocalApk(upload);
        RecyclerView files = openCloudFiles(upload);
        assertTrue(app.until(() -> AppDriver.textShown(files, "安装"), 5000));
        firstRow(files, R.id.text_download).performClick();
        assertTrue(app.until(() -> outsideIntent("application/vnd.android.package-archive") != null, 5000));
        // The system installs it and tells so.
        installedApp("com.demo.tools", "Demo Tools");
        ComponentName launcher = new ComponentName("com.demo.tools", "com.demo.tools.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A main/launcher filter lets a launch intent for the package resolve to this activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.tools")));
        // The broadcast alone must turn the row's install action into an open button.
        assertTrue(app.until(() -> firstRow(files, R.id.text_open).isShown(), 3000));
        firstRow(files, R.id.text_open).performClick();
        app.run(50);
        // Opening starts the package's launcher activity as the newest intent sent outside the
        // app.
        assertEquals(launcher, app.outside.get(app.outside.size() - 1).getComponent());
    }

    @Test
    public void unpaidUploadAsksToBuySpaceThenOpensThePayPage() throws Exception {
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        // No space bought: the footer waits for "/0MB" before the upload is tried.
        UploadApkActivity upload = openUploadManager(0);
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        assertTrue(app.until(() -> AppDriver.textShown(list, "未安装(1)"), 5000));
        clickRow(list, 1);
        upload.findViewById(R.id.activity_manager_upload_apk_btn_upload).performClick();
        // The buy-space dialog shows at once on the tap, before any upload request.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpaceExpiredDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is opened with the server's extended-capacity page address in its extras.
        assertTrue(pay.getExtras().toString().contains(server.baseUrl() + "h5/ExtendedCapacityPage"));
        assertFalse(server.state.requests.contains("OBS/UploadTask"));
    }

    @Test
    public void backToTheLiveViewItCameFromOrToTheMainScreen() throws Exception {
        // Granted by hand because this test opens the manager without `openUploadManager`.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.openMain(null);
        // The seventh argument, 7, is read back as `OrderId` from the intent that returns to the
        // live view.
        MWYSdkBean live = new MWYSdkBean("phone", "127.0.0.1:1", "", "", "127.0.0.1:2", "", 7, 0, "", false, false, 0, 0, "", false, "", "");
        // What the live view posts for its upload button: the file tab, with the way back.
        EventBus.getDefault().post(new ManageEvent.StartUploadApkActivity(live, 1));
        assertTrue(app.until(() -> app.current() instanceof UploadApkActivity, 3000));
        UploadApkActivity fromLive = (UploadApkActivity) app.current();
        assertEquals(View.VISIBLE, fromLive.findViewById(R.id.tabMenuFileLayout).getVisibility());
        fromLive.findViewById(R.id.activity_manager_upload_apk_to_device).performClick();
        assertTrue(fromLive.isFinishing());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuaWeiLiveActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(7, ((MWYSdkBean) back.getParcelableExtra(MWYSdkBean.class.getName())).OrderId);

        EventBus.getDefault().post(new ManageEvent.StartUploadApkActivity(ExtendView.EXTEND));
        assertTrue(app.until(() -> app.current() instanceof UploadApkActivity && app.current() != fromLive, 3000));
        UploadApkActivity fromMain = (UploadApkActivity) app.current();
        // Opened from the extension tab, the manager has no way back to a device.
        assertEquals(View.GONE, fromMain.findViewById(R.id.activity_manager_upload_apk_to_device).getVisibility());
        fromMain.findViewById(R.id.activity_manager_upload_apk_go_to_manager).performClick();
        // From the manager panel, the back button finishes the activity and the main screen
        // becomes current again.
        fromMain.findViewById(R.id.activity_manager_upload_apk_back_device).performClick();
        assertTrue(fromMain.isFinishing());
        assertTrue(app.until(() -> app.current() instanceof MainActivity, 2000));
    }

    @Test
    public void spaceSizeAndTypeRules() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        apkOnSdCard("tools", "com.demo.tools", "Demo Tools");
        apkOnSdCard("maps", "com.demo.maps", "Demo Maps");
        // 2 MB bought, while each test APK is a little over 1 MB.
        UploadApkActivity upload = openUploadManager(2);
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        assertTrue(app.until(() -> AppDriver.textShown(list, "未安装(2)"), 5000));
        // Both (2 MB and a little) do not fit in 2 MB: refused before any upload task.
        clickRow(list, 1);
        // The second APK is clicked through a fresh child view without running the app, straight
        // after the first one.
        list.getExpandableListAdapter().getChildView(1, 1, false, null, list).performClick();
        upload.findViewById(R.id.activity_manager_upload_apk_btn_upload).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpaceExpiredDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The size check refuses before the app asks the server for an upload task.
        assertFalse(server.state.requests.contains("OBS/UploadTask"));
        // One fits; the footer then shows used before total.
        list.getExpandableListAdapter().getChildView(1, 1, false, null, list).performClick();
        upload.findViewById(R.id.activity_manager_upload_apk_btn_upload).performClick();
        RecyclerView uploaded = upload.findViewById(R.id.activity_manager_upload_apk_list_view_over);
        assertTrue(app.until(() -> AppDriver.textShown(uploaded, "上传成功"), 5000));
        TextView footer = upload.findViewById(R.id.activity_manager_upload_apk_man_tx_footer);
        // With one APK of a little over 1 MB stored, the footer reads 1MB used of 2MB.
        assertEquals("1MB/2MB", footer.getText().toString());
        uploadStorageFile(upload, "notes.txt", "shopping list");
        upload.findViewById(R.id.activity_manager_upload_apk_go_to_manager).performClick();
        // Manager panel, then its uploaded tab. The short run lays out both rows.
        upload.findViewById(R.id.man_message_tab_item_over).performClick();
        app.run(100);
        // Only an APK can be installed on phones.
        assertEquals(2, uploaded.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = uploaded.getChildAt(i);
            // The APK row is the one showing its "Demo" label, and only it may offer install on
            // phones.
            boolean apk = AppDriver.textShown(row, "Demo");
            assertEquals(apk ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_uploaded_install).getVisibility());
        }
        // A download needs twice the file's size free on the phone.
        ShadowStatFs.reset();
        RecyclerView files = openCloudFiles(upload);
        assertTrue(app.until(() -> AppDriver.textShown(files, "安装"), 5000));
        // Counts earlier certificate requests, so the check below proves the refused download
        // asked for none.
        int certs = Collections.frequency(server.state.requests, "api/CreatCert");
        firstRow(files, R.id.text_download).performClick();
        app.run(300);
        // With no free space registered, the download is refused with the storage toast before any
        // certificate request.
        assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
        assertEquals(certs, Collections.frequency(server.state.requests, "api/CreatCert"));
    }

    // ---- helpers ----

    private static View firstRow(RecyclerView list, int id) {
        // The first laid-out row's view with this id. It throws if the list has no rows yet, so
        // callers wait for text in the list first.
        return list.getChildAt(0).findViewById(id);
    }

    private static Fragment cloudFragment(UploadApkActivity upload) {
        // The cloud-files fragment is found by this tag. It is null until that tab has been
        // opened.
        return upload.getSupportFragmentManager().findFragmentByTag("YUN_LOCAL_FRAGMENT_TAG");
    }

    /** Back from the manager panel to the main one, then the cloud-files tab. */
    private RecyclerView openCloudFiles(UploadApkActivity upload) throws Exception {
        upload.findViewById(R.id.activity_manager_upload_apk_back_main).performClick();
        ((TabLayout) upload.findViewById(R.id.tab_local_yun)).getTabAt(1).select();
        // Waits until the fragment exists and is visible, so its view and recycler can be read.
        assertTrue(app.until(() -> cloudFragment(upload) != null && cloudFragment(upload).isVisible(), 2000));
        return cloudFragment(upload).getView().findViewById(R.id.download_recycler_file);
    }

    /** The newest intent started outside the app with this type (null: a chooser). */
    private Intent outsideIntent(String type) {
        // Walks from the newest outside intent backwards. A null type matches the chooser action,
        // any other matches the intent's MIME type.
        for (int i = app.outside.size() - 1; i >= 0; i--) {
            Intent intent = app.outside.get(i);
            if (type == null ? Intent.ACTION_CHOOSER.equals(intent.getAction()) : type.equals(intent.getType())) return intent;
        }
        return null;
    }

    /** Uploads a new file from the storage root through the local tab's file list. */
    private void uploadStorageFile(UploadApkActivity upload, String name, String content) throws Exception {
        // The file is written at the storage root, which the file tab lists before any folder is
        // opened.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), content.getBytes("UTF-8"));
        upload.findViewById(R.id.activity_manager_upload_apk_back_main).performClick();
        ((TabLayout) upload.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView files = upload.findViewById(R.id.fileRecyclerView);
        assertTrue(app.until(() -> AppDriver.textShown(files, name), 2000));
        clickItem(files, name);
        int before = server.state.cloudFiles.size();
        upload.findViewById(R.id.uploadFile).performClick();
        // The new record is appended at the old size's index. The wait ends only once that record
        // is finished.
        assertTrue(app.until(() -> server.state.cloudFiles.size() > before && server.state.cloudFiles.get(before).done, 5000));
        app.run(100);
    }

    /** Uploads the first not-installed APK from the local list; returns the uploaded list once it shows it. */
    private RecyclerView uploadFirstLocalApk(UploadApkActivity upload) throws Exception {
        ExpandableListView list = upload.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        // Expects exactly one uninstalled APK on the device. Tests with two pick their rows
        // themselves.
        assertTrue(app.until(() -> AppDriver.textShown(list, "未安装(1)"), 5000));
        clickRow(list, 1);
        upload.findViewById(R.id.activity_manager_upload_apk_btn_upload).performClick();
        RecyclerView uploaded = upload.findViewById(R.id.activity_manager_upload_apk_list_view_over);
        // Waits until the uploaded list is shown with a success label before handing it back.
        assertTrue(app.until(() -> uploaded.isShown() && AppDriver.textShown(uploaded, "上传成功"), 5000));
        return uploaded;
    }

    /** Clicks the recycler row that shows the text. */
    private void clickItem(RecyclerView list, String text) throws Exception {
        // Only laid-out children are searched. A row scrolled out of view is not found, and the
        // helper fails with the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.textShown(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                app.run(50);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Holds each upload's thread from halfway until the latch opens; reports still reach the screen. */
    private static CountDownLatch holdUploadsHalfway(UploadApkActivity upload) {
        CountDownLatch release = new CountDownLatch(1);
        // Replaces the manager's upload listener. Each report is still passed to the activity
        // first, so the percent is on screen before the thread blocks.
        HWYunManager.getInstance().setOnUploadListener((task, sent, size, speed) -> {
            upload.progress(task, sent, size, speed);
            try {
                // For a 1000-byte file, a report at 500 bytes gives 1000 ≥ 1000 and waits, while
                // 499 gives 998 and passes. The 30 s limit frees the thread if the latch is never
                // opened.
                if (sent * 2 >= size) release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag the wait cleared, so the upload thread can still see
                // it.
                Thread.currentThread().interrupt();
            }
        });
        return release;
    }

    /** The percent that the uploading list's first row shows, or -1. */
    private static int percentShown(UploadApkActivity upload) {
        RecyclerView uploading = upload.findViewById(R.id.activity_manager_upload_apk_list_view_ing);
        View row = uploading.getChildAt(0);
        // -1 means no row is laid out yet, which keeps `percentShown(...) >= 50` false until the
        // first report.
        if (row == null) return -1;
        String text = ((TextView) row.findViewById(R.id.tv_uploading_percent)).getText().toString();
        // Drops the percent sign, so "57%" gives 57.
        return Integer.parseInt(text.replace("%", ""));
    }

    /** Clicks the first row of the expandable list's group, as the list's adapter makes it. */
    private void clickRow(ExpandableListView list, int group) throws Exception {
        clickRow(list, group, 0);
    }

    /** Clicks a row of the expandable list's group, as the list's adapter makes it. */
    private void clickRow(ExpandableListView list, int group, int child) throws Exception {
        // Passing no convert view makes the adapter build a fresh row for that child, and clicking
        // it fires whatever the adapter attached. The short run lets the selection update.
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).performClick();
        app.run(50);
    }

    /** Opens the upload manager the way the extension tab does, storage permission granted, with this much space bought. */
    private UploadApkActivity openUploadManager(float spaceMB) throws Exception {
        // Set before the manager opens, because the rights request made on opening reports the
        // bought space.
        account.obsSpaceMB = spaceMB;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.openMain(null);
        EventBus.getDefault().post(new ManageEvent.StartUploadApkActivity(ExtendView.EXTEND));
        assertTrue(app.until(() -> app.current() instanceof UploadApkActivity, 3000));
        UploadApkActivity upload = (UploadApkActivity) app.current();
        TextView footer = upload.findViewById(R.id.activity_manager_upload_apk_man_tx_footer);
        // The cast drops any fraction, so 100 waits for "/100MB" and 0 for "/0MB".
        assertTrue(app.until(() -> footer.getText().toString().endsWith("/" + (int) spaceMB + "MB"), 3000));
        return upload;
    }

    /** A user app installed on this phone. */
    private static void installedApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // A source path under /data/app marks the package as an installed user app.
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "-1/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** An APK of another app on the SD card, known to the media store; built by aapt with 1 MB of assets. */
    private static File apkOnSdCard(String name, String packageName, String label) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".apk");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.android.package-archive");
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/");
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The media store assigns the file's path under Download. Querying its data column gives
        // that path, so the store and the real file agree.
        Uri uri = cr.insert(MediaStore.Files.getContentUri("external"), v);
        File file;
        try (Cursor c = cr.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        File src = Files.createTempDirectory("apk").toFile();
        File assets = new File(src, "assets");
        assets.mkdirs();
        byte[] data = new byte[1024 * 1024];
        // The fixed seed makes each APK's asset the same 1,048,576 bytes, so every test APK is a
        // little over 1 MB.
        new Random(7).nextBytes(data);
        Files.write(new File(assets, "data.bin").toPath(), data);
        Files.write(new File(src, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + packageName + "\" android:versionCode=\"7\" android:versionName=\"1.7\">"
                + "<application android:label=\"" + label + "\"/></manifest>").getBytes("UTF-8"));
        // "-0 bin" stores .bin assets uncompressed, which keeps the size near 1 MB. aapt must be
        // on the path and the framework resources at this location, otherwise starting the process
        // throws.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "bin", "-M", src + "/AndroidManifest.xml", "-A", assets.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", file.getPath()).inheritIO().start();
        // The build must exit with 0, or the test stops here.
        assertEquals(0, aapt.waitFor());
        return file;
    }
}
