/*
 * Android logging at debug, info and error levels that one static switch turns off. Null messages
 * are logged as "null" through String.valueOf.
 */
package com.zalrezo.ddy.base.utils;

import android.util.Log;

/**
 * App log; mPrintLog switches it off.
 */
public class CLog {
    public static boolean mPrintLog = true;

    public static void d(String tag, String msg) {
        if (mPrintLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (mPrintLog) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (mPrintLog) Log.e(tag, String.valueOf(msg));
    }
}
