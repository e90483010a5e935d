/*
 * Watches the shared external image store while observing. On each change it reads only the newest
 * image row. If that image was added no earlier than one second before observing began and its
 * path contains any keyword, the path is logged. startObserve registers once and ignores further
 * calls until stopObserve unregisters. A failed registration is logged, not thrown.
 */
package com.gallelia.ddy.yun;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.util.Utils;

/**
 * 投屏页面监听用户截屏：新增图片的路径含 "screenshot" 即视为截屏，并记录日志
 */
public class ScreenshotObserver {
    private static final String TAG = "ScreenshotObserver";
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏"};

    private ContentObserver mObserver;
    private long mStartTime;

    public void startObserve() {
        if (mObserver != null) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        // The callbacks run on the main looper, so the query in checkLatest runs on the main
        // thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                checkLatest();
            }
        };
        try {
            // Passing true also delivers changes for descendant URIs, such as single image rows.
            Utils.getApp().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        } catch (Exception e) {
            CLog.e(TAG, "registerContentObserver " + e.getMessage());
        }
    }

    public void stopObserve() {
        if (mObserver != null) {
            Utils.getApp().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    private void checkLatest() {
        Cursor cursor = null;
        try {
            cursor = Utils.getApp().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is stored in seconds; multiplying by 1000 makes it comparable with the
            // millisecond start time.
            long added = cursor.getLong(1) * 1000L;
            // The one-second margin absorbs the truncation to whole seconds. An image added at
            // 12.4 s is stored as 12 and becomes 12000 ms. That still passes a start time of 12400
            // ms, because 12000 >= 11400.
            if (path != null && added >= mStartTime - 1000L && isScreenshot(path)) {
                CLog.i(TAG, "screenshot taken: " + path);
            }
        } catch (Exception e) {
            CLog.e(TAG, "query " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenshot(String path) {
        // Lower-casing lets the Latin keywords match in any letter case; the non-Latin keyword is
        // unaffected.
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
