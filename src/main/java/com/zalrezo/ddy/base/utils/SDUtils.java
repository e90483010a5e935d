package com.zalrezo.ddy.base.utils;

import android.app.Application;
import android.os.Environment;

/**
 * Makes sure the app's folder on external storage exists when storage is mounted.
 */
public class SDUtils {

    public static void init(Application app) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            CLog.i("SDUtils", "files dir: " + app.getExternalFilesDir(null));
        }
    }
}
