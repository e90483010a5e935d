/*
 * Bridges a cloud phone's camera request to this device. startActivity passes the SDK bean, the
 * target size and the mode; onCreate then launches either the QR scanner or a system image
 * chooser, and onActivityResult hands the outcome to CameraImageSelectionModel before the activity
 * finishes. A picked image is decoded, scaled and written as a JPEG in the cache directory, and
 * its path is pushed with the bean's OrderId.
 */
package com.gallelia.ddy.ui.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.gallelia.ddy.ui.camera.model.CameraImageSelectionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 云机请求相机时打开：二维码模式下扫码并把结果发给云机；拍照模式下选一张本地图片，按云机要的尺寸缩放后推到云机
 */
public class CameraImageSelectionActivity extends Activity {

    private static final String EXTRA_WIDTH = "width";
    private static final String EXTRA_HEIGHT = "height";
    private static final String EXTRA_QRCODE = "isQrCode";
    private static final int REQUEST_QRCODE = 1;
    private static final int REQUEST_IMAGE = 2;

    private final CameraImageSelectionModel model = new CameraImageSelectionModel();
    private MWYSdkBean sdkBean;

    public static void startActivity(Context context, MWYSdkBean sdkBean, int width, int height, boolean isQrCode) {
        Intent intent = new Intent(context, CameraImageSelectionActivity.class);
        intent.putExtra(MWYSdkBean.class.getName(), sdkBean);
        intent.putExtra(EXTRA_WIDTH, width);
        intent.putExtra(EXTRA_HEIGHT, height);
        intent.putExtra(EXTRA_QRCODE, isQrCode);
        // A context that is not an activity needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the early return, so a recreated activity still has the bean when its result
        // arrives.
        sdkBean = getIntent().getParcelableExtra(MWYSdkBean.class.getName());
        if (savedInstanceState != null) {
            // After recreation the scanner or chooser is already open, so it is not launched a
            // second time.
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_QRCODE, false)) {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_QRCODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or scan sends nothing to the cloud phone.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_QRCODE) {
                Bundle bundle = data.getExtras();
                // 1: 解析成功, 2: 解析失败
                if (bundle != null && bundle.getInt("result_type") == 1) {
                    model.qrcode(bundle.getString("result_string"));
                } else {
                    // Any other OK result still answers the cloud phone, with the text "null".
                    model.qrcode("null");
                }
            } else if (requestCode == REQUEST_IMAGE && data.getData() != null) {
                String path = saveScaledImage(data);
                // The toast shows both when the image could not be read and when no bean came with
                // the intent.
                if (path != null && sdkBean != null) {
                    model.pushFile(path, sdkBean.OrderId);
                } else {
                    ToastUtils.showShort("图片读取失败");
                }
            }
        }
        // Finishes after every result, cancellations included.
        finish();
    }

    /**
     * 把选中的图片缩放到云机相机的尺寸（宽高为 0 时保持原图），存为缓存目录下的 jpg
     */
    private String saveScaledImage(Intent data) {
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
            int height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
            // A width or height of 0 or less keeps the original size; given 1280 by 720, the
            // picture is stretched to exactly that size whatever its aspect ratio.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            // The timestamp gives each pick its own file.
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any read, decode or write failure yields null for the caller to report.
            e.printStackTrace();
            return null;
        }
    }
}
