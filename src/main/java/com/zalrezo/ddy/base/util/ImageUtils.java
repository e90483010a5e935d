/*
 * Makes and changes bitmaps: it loads a drawable resource or a byte range as a Bitmap, rescales
 * one, and draws a watermark onto a copy of another. Resources are loaded through Utils.getApp().
 * A drawable that is not already backed by a bitmap is drawn onto a new canvas of its own size.
 */
package com.zalrezo.ddy.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap getBitmap(int resId) {
        Drawable drawable = Utils.getApp().getResources().getDrawable(resId);
        return drawable2Bitmap(drawable);
    }

    public static Bitmap getBitmap(byte[] data, int offset) {
        // Null or empty data gives null before decoding. The length decoded runs from offset to
        // the end of the array, so offset 10 of a 100-byte array decodes 90 bytes.
        if (data == null || data.length == 0) return null;
        return BitmapFactory.decodeByteArray(data, offset, data.length - offset);
    }

    private static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and clamping to 1 keeps createBitmap from
        // getting a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        if (src == null) return null;
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * A copy of src with watermark drawn at (x, y) with the given alpha (0-255).
     */
    public static Bitmap addImageWatermark(Bitmap src, Bitmap watermark, int x, int y, int alpha) {
        if (src == null) return null;
        Bitmap ret = src.copy(src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig(), true);
        if (watermark != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAlpha(alpha);
            new Canvas(ret).drawBitmap(watermark, x, y, paint);
        }
        return ret;
    }
}
