/*
 * Sends info and error messages to the Android log with "download." in front of the tag; a null
 * message is logged as the text "null".
 */
package com.base.download.util;

/**
 * Logging of the download module.
 */
public class Log {
    private static final String PREFIX = "download.";

    public static void i(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
