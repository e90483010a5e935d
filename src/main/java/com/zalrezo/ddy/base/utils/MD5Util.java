/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lower-case hex characters. Any
 * exception, a null input included, gives an empty string.
 */
package com.zalrezo.ddy.base.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string as lower-case hex.
 */
public class MD5Util {

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
