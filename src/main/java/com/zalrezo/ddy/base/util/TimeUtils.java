/*
 * Gives the current time in milliseconds and formats times as text, either with a given DateFormat
 * or with the default pattern in the device locale.
 */
package com.zalrezo.ddy.base.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time values and formatting ("yyyy-MM-dd HH:mm:ss" by default).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    private static DateFormat defaultFormat() {
        // A new SimpleDateFormat is built on each call, because one instance may not be used by
        // several threads at once.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString() {
        return millis2String(getNowMills());
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date(getNowMills()));
    }

    public static String millis2String(long millis) {
        return defaultFormat().format(new Date(millis));
    }
}
