/*
 * Opens the live screen of a running cloud phone from the launcher, then tests what the screen
 * passes into that phone. The clipboard dialog keeps two pages of ten saved slots; a slot can be
 * edited, cleared, deleted or sent to the phone. The camera screen forwards a chosen photo, or a
 * scanned QR text, to the phone. startLive sets the shared phone field each test checks against.
 * The @After hook closes any dialogs still open through OrderDetailTest.
 */
package com.gallelia.ddy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelia.ddy.db.ClipboardDao;
import com.gallelia.ddy.ui.camera.activity.CameraImageSelectionActivity;
import com.gallelia.ddy.ui.clipboard.widght.ClipboardDialog;
import com.gallelia.ddy.ui.dialog.view.CommonTipDialog;
import com.gallelia.ddy.ui.ysj.presenter.live.huawei.HWLiveUIHelper;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveListView;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddyun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.CloudStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the live screen of a cloud phone: the saved clipboard slots, and a photo or a scanned QR text passed into the phone. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardCameraTest extends AppTest {

    /**
     * Set by startLive; the assertions read its simulated device's clipboard, files and QR codes.
     */
    private CloudStandIn.CloudPhone phone;

    @After
    public void tearDownArea() {
        OrderDetailTest.closeDialogs();
    }

    @Test
    public void clipboardSlotsAreEditedClearedAndOneIsSentToTheCurrentPhone() throws Exception {
        HuaWeiLiveActivity live = startLive();
        // The live view's menu, as its menu button opens it, then its clipboard.
        HWLiveUIHelper.addListView(live, live.getRootView(), HWLiveListView.UI_DEFAULT);
        live.getRootView().findViewById(R.id.iv_clipboard_txt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClipboardDialog);
        Dialog clipboard = ShadowDialog.getLatestDialog();
        app.run(200);
        ViewPager pager = clipboard.findViewById(R.id.vp_clipboard);
        // Two pages of ten slots each; the index text counts only slots holding saved text.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        assertEquals(10, page.getAdapter().getItemCount());
        assertEquals(10, ((RecyclerView) pager.getChildAt(1)).getAdapter().getItemCount());
        assertEquals("已保存0条", text(clipboard, R.id.tv_pager_index));

        // Typed into the first slot and saved.
        edit(page.getChildAt(0)).setText("你好云机");
        // While the slot is being edited, iv_operate saves it; the count goes from 0 to 1.
        tap(page.getChildAt(0), R.id.iv_operate);
        assertEquals("已保存1条", text(clipboard, R.id.tv_pager_index));
        // The second slot takes what this phone copied, once.
        ClipboardManager system = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText("text", "复制的文字"));
        EditText second = edit(page.getChildAt(1));
        // Focusing an empty slot pulls in what was copied on the device. The system clip text is
        // then null, so the copied text fills a slot only once.
        assertEquals("复制的文字", second.getText().toString());
        assertTrue(system.getPrimaryClip().getItemAt(0).getText() == null);
        tap(page.getChildAt(1), R.id.iv_operate);
        assertEquals("已保存2条", text(clipboard, R.id.tv_pager_index));
        // Its text deleted.
        edit(page.getChildAt(1));
        tap(page.getChildAt(1), R.id.iv_delete);
        // The slot's text is deleted and the empty slot saved again, so the count drops back from
        // 2 to 1.
        tap(page.getChildAt(1), R.id.iv_operate);
        assertEquals("已保存1条", text(clipboard, R.id.tv_pager_index));

        // A saved slot goes to the phone on the live screen; an empty one does not.
        tap(page.getChildAt(0), R.id.iv_operate);
        assertTrue(app.until(() -> "你好云机".equals(phone.device.clipboard), 3000));
        CloudHomeTest.assertToast(app, "复制成功，去云机内粘贴");
        tap(page.getChildAt(1), R.id.iv_operate);
        // The now-empty second slot is refused with the empty-content toast instead of being sent.
        CloudHomeTest.assertToast(app, live.getString(R.string.empty_content));

        // Clear all, after confirming.
        clipboard.findViewById(R.id.tv_clear).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_closed_confirm).performClick();
        app.run(200);
        assertEquals("已保存0条", text(clipboard, R.id.tv_pager_index));
        // Clearing must empty the stored slots too, not just the screen: the DAO's count of
        // non-empty slots must be 0.
        assertEquals(0, ClipboardDao.getInstance().getNotEmptyContentSize());
        assertEquals("", ((TextView) ((RecyclerView) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void aLocalPhotoIsPushedIntoThePhoneAndAScannedQrTextSentToIt() throws Exception {
        HuaWeiLiveActivity live = startLive();
        // The phone asks for a photo of 64x48 ("photograph"): the live presenter opens this screen with its phone.
        MWYSdkBean bean = live.getIntent().getParcelableExtra(MWYSdkBean.class.getName());
        // The bean from the live screen's intent identifies the phone; 64 by 48 is the requested
        // size, and false selects the photo path.
        CameraImageSelectionActivity.startActivity(live, bean, 64, 48, false);
        CameraImageSelectionActivity pick = opened();
        ShadowActivity.IntentForResult chooser = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File photo = new File(pick.getCacheDir(), "holiday.png");
        // A 200 by 150 PNG is written to the cache and returned as the chooser's result.
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(pick).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(pick.isFinishing());
        assertTrue(app.until(() -> !phone.device.files.isEmpty(), 5000));
        Map.Entry<String, byte[]> pushed = phone.device.files.entrySet().iterator().next();
        String name = pushed.getKey().substring("/sdcard/screenImg/".length());
        assertTrue(pushed.getKey(), pushed.getKey().startsWith("/sdcard/screenImg/camera_") && name.endsWith(".jpg"));
        // The phone receives a camera_ .jpg file whose bytes equal the same-named file in the
        // picker's cache. It is what the screen wrote out, not the PNG chosen.
        assertArrayEquals(Files.readAllBytes(new File(pick.getCacheDir(), name).toPath()), pushed.getValue());

        // The phone asks for a QR code ("openCodeImg"): the scanner's result goes to the phone.
        CameraImageSelectionActivity.startActivity(live, bean, 0, 0, true);
        CameraImageSelectionActivity scan = opened();
        ShadowActivity.IntentForResult scanner = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals("com.uuzuche.lib_zxing.activity.CaptureActivity", scanner.intent.getComponent().getClassName());
        shadowOf(scan).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "扫码登录:20240601"));
        assertTrue(app.until(() -> phone.device.qrcodes.contains("扫码登录:20240601"), 3000));
        assertTrue(scan.isFinishing());
    }

    // ---- helpers ----

    /** From the launcher: a running phone of a logged-in account, started from its detail sheet to the live screen. */
    private HuaWeiLiveActivity startLive() throws Exception {
        CloudStandIn.Account account = TestAccounts.create(server, "13300000001");
        phone = TestAccounts.addPhone(server, account);
        YSJIndexView home = CloudHomeTest.openHome(app, account);
        // The start button of the phone's detail sheet leads to HuaWeiLiveActivity within 5000 ms.
        OrderDetailTest.openSheet(app, home, phone).findViewById(R.id.dialog_orderearil_mStart_tv).performClick();
        assertTrue(app.until(() -> app.current() instanceof HuaWeiLiveActivity, 5000));
        return (HuaWeiLiveActivity) app.current();
    }

    /** The newest camera screen built. */
    private CameraImageSelectionActivity opened() throws Exception {
        // Waits for the started list to grow and then returns the first camera screen that is not
        // finishing. The photo screen has finished by the time the scan screen opens, so the
        // second call gets the new one.
        int before = app.started.size();
        assertTrue(app.until(() -> app.started.size() > before && app.started.stream()
                .anyMatch(c -> c.get() instanceof CameraImageSelectionActivity && !c.get().isFinishing()), 3000));
        return (CameraImageSelectionActivity) app.started.stream().map(c -> (Activity) c.get())
                .filter(a -> a instanceof CameraImageSelectionActivity && !a.isFinishing()).findFirst().get();
    }

    /** Puts the slot into editing (its text field takes the focus). */
    private EditText edit(View slot) throws Exception {
        EditText field = slot.findViewById(R.id.et_content);
        field.requestFocus();
        // The 50 ms run lets the focus handler fill the slot from the clipboard before the caller
        // reads it.
        app.run(50);
        return field;
    }

    private void tap(View slot, int id) throws Exception {
        slot.findViewById(id).performClick();
        app.run(50);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
