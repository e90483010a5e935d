/*
 * Returns the running device's API level straight from Build.VERSION.SDK_INT.
 */
package com.zalrezo.ddy.base.util;

import android.os.Build;

/**
 * Device facts.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
