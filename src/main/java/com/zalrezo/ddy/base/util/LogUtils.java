/*
 * Writes Android log lines at debug, info, error or assert level, each built by joining its
 * arguments. The tag-less e() uses the fixed tag "LogUtils".
 */
package com.zalrezo.ddy.base.util;

import android.util.Log;

/**
 * Tagged log calls; the contents are joined with spaces.
 */
public final class LogUtils {

    private LogUtils() {
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            // A space is added only once the text is non-empty, so ("a", 1, null) gives "a 1 null"
            // and an empty first piece leaves no leading space.
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void iTag(String tag, Object... contents) {
        Log.i(tag, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    public static void aTag(String tag, Object... contents) {
        Log.println(Log.ASSERT, tag, join(contents));
    }

    public static void e(Object... contents) {
        Log.e("LogUtils", join(contents));
    }
}
