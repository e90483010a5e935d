/*
 * Checks strings for null or zero length, and for null or all-whitespace content. An empty string
 * counts as all-whitespace, since the loop never runs.
 */
package com.zalrezo.ddy.base.util;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
