/*
 * Looks up the app's own package info with meta-data included and turns the value under a key into
 * text. A missing bundle, a missing key or a failed lookup each give an empty string.
 */
package com.zalrezo.ddy.base.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest &lt;meta-data&gt; values.
 */
public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    public static String getMetaDataInApp(String key) {
        try {
            ApplicationInfo ai = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta == null || meta.get(key) == null) {
                return "";
            }
            // String.valueOf lets non-string values, such as an integer 5, come back as "5".
            return String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
