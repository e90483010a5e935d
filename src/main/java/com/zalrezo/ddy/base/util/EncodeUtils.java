/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text has no line breaks. Null or empty input
 * returns an empty string or empty array without calling the codec.
 */
package com.zalrezo.ddy.base.util;

import android.util.Base64;

/**
 * Base64 coding.
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String base64Encode2String(byte[] input) {
        if (input == null || input.length == 0) return "";
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String input) {
        if (input == null || input.length() == 0) return new byte[0];
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
