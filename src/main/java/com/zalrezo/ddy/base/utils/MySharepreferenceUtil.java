/*
 * Reads and writes string, boolean and long values in a SharedPreferences file named by the
 * caller, using the given context rather than a cached instance. Writes use apply, so memory is
 * updated at once and the disk in the background.
 */
package com.zalrezo.ddy.base.utils;

import android.content.Context;

/**
 * Values in a named SharedPreferences file.
 */
public class MySharepreferenceUtil {

    public static void putSharePreStr(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putSharePreBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharePreBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putSharePreLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static long getSharePreLong(Context context, String file, String key, long defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }
}
