/*
 * Starts activities through the application context. That context is not an activity, so every
 * intent gets FLAG_ACTIVITY_NEW_TASK before it is started.
 */
package com.zalrezo.ddy.base.util;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Starts activities from the app context.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    public static void startActivity(String pkg, String cls) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Naming an explicit component means the ACTION_VIEW action plays no part in choosing the
        // target.
        intent.setComponent(new ComponentName(pkg, cls));
        startActivity(intent);
    }
}
