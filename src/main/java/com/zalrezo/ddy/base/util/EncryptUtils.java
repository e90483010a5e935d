/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents, rendered as upper-case
 * hex. Any failure, including a null string, a blank path or a read error, yields an empty string
 * instead of an exception.
 */
package com.zalrezo.ddy.base.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as upper-case hex.
 */
public final class EncryptUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    public static String encryptMD5ToString(String data) {
        if (data == null) return "";
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptMD5File2String(String filePath) {
        if (StringUtils.isSpace(filePath)) return "";
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is streamed in 8 KB chunks, so its size does not set memory use.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            FileIOUtils.closeQuietly(in);
        }
    }

    static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension. Byte 0xAB is -85, and -85 >> 4 is -6, whose low
            // four bits are 0xA. This gives 'A' and then 'B'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
