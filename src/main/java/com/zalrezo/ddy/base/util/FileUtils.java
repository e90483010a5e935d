/*
 * Groups file checks and operations. Each String overload maps a blank path to null through
 * getFileByPath and passes it to the File overload, which treats null as missing. delete removes
 * folders depth-first, getSize formats a length with units, and the name helpers split on the
 * platform separator and the last dot.
 */
package com.zalrezo.ddy.base.util;

import java.io.File;
import java.util.Locale;

/**
 * File queries and operations; String paths and Files alike.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return StringUtils.isSpace(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isDir(String dirPath) {
        return isDir(getFileByPath(dirPath));
    }

    public static boolean isDir(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        // An existing path passes only if it is a directory; otherwise mkdirs creates it along
        // with any missing parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    public static boolean delete(File file) {
        if (file == null) return false;
        // A path that is already gone counts as deleted.
        if (!file.exists()) return true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children go first, because File.delete removes a folder only when it is
                    // empty. The first failure stops the walk and leaves the remaining items in
                    // place.
                    if (!delete(f)) return false;
                }
            }
        }
        return file.delete();
    }

    public static long getFileLength(String filePath) {
        return getFileLength(getFileByPath(filePath));
    }

    public static long getFileLength(File file) {
        // -1 means the path is not a regular file, and getSize turns that into an empty string.
        return file != null && file.isFile() ? file.length() : -1;
    }

    /**
     * The length as readable text, e.g. "1.50MB".
     */
    public static String getSize(String filePath) {
        long size = getFileLength(filePath);
        if (size < 0) return "";
        if (size < 1024) return size + "B";
        // Example: 1572864 bytes is at least 1 MB, so it prints as 1572864 / 1048576 = 1.50MB. The
        // decimal separator follows the default locale.
        if (size < 1024 * 1024) return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.getDefault(), "%.2fMB", size / 1048576.0);
        return String.format(Locale.getDefault(), "%.2fGB", size / 1073741824.0);
    }

    public static String getFileMD5ToString(String filePath) {
        return EncryptUtils.encryptMD5File2String(filePath);
    }

    public static String getFileName(String filePath) {
        if (StringUtils.isSpace(filePath)) return "";
        int i = filePath.lastIndexOf(File.separatorChar);
        // Only the last separator counts, so a/b/c.txt gives c.txt; a path with no separator is
        // returned whole.
        return i == -1 ? filePath : filePath.substring(i + 1);
    }

    public static String getFileNameNoExtension(String filePath) {
        String name = getFileName(filePath);
        // The last dot splits the name from the extension, so archive.tar.gz gives archive.tar and
        // gz. A name with no dot has an empty extension.
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static String getFileExtension(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
