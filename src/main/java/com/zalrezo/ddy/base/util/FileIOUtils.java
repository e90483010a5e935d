/*
 * Reads a whole file into a UTF-8 string, or writes an input stream to a file; both use the shared
 * 8 KB copy loop. Failures return null or false instead of throwing. Every stream is closed
 * through closeQuietly, including the caller's input stream after a write.
 */
package com.zalrezo.ddy.base.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading and writing whole files.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static String readFile2String(String filePath) {
        return readFile2String(FileUtils.getFileByPath(filePath));
    }

    public static String readFile2String(File file) {
        // A null file, a missing file or a directory gives null, the same result as a read error.
        if (file == null || !file.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            copy(in, bos);
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeFileFromIS(String filePath, InputStream is) {
        return writeFileFromIS(FileUtils.getFileByPath(filePath), is);
    }

    public static boolean writeFileFromIS(File file, InputStream is) {
        if (file == null || is == null) return false;
        // Missing parent folders are created first; if that fails, the write returns false.
        if (!FileUtils.createOrExistsDir(file.getParentFile())) return false;
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so its old content is replaced, not
            // appended to.
            out = new FileOutputStream(file);
            copy(is, out);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 only at the end of the stream, and only the n bytes actually read are
        // written.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
