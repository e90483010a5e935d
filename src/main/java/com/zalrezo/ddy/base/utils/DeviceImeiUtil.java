package com.zalrezo.ddy.base.utils;

import android.provider.Settings;

import com.zalrezo.ddy.base.util.Utils;

/**
 * A stable id for this device. Apps may no longer read the IMEI, so this is the Android id.
 */
public class DeviceImeiUtil {

    public static String getImei() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
