/*
 * Extracts every entry of a zip file into a destination folder, creating folders as needed, and
 * returns the list of files written. Entries whose resolved path would land outside the
 * destination are skipped. Any exception makes the whole call return null, even when some files
 * were already written.
 */
package com.zalrezo.ddy.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip files.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * @return the files written, or null on failure
     */
    public static List<File> unzipFile(File zipFile, String destDirPath) {
        if (zipFile == null || destDirPath == null) return null;
        List<File> files = new ArrayList<>();
        File destDir = new File(destDirPath);
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            // Canonical paths resolve ".." and links, so the comparison below is made on real
            // locations.
            String destCanonical = destDir.getCanonicalPath();
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                ZipEntry entry = en.nextElement();
                File file = new File(destDir, entry.getName());
                String filePath = file.getCanonicalPath();
                // With destination /d, an entry named ../x resolves to /x and is skipped. The
                // separator is added so that a sibling such as /dx does not pass the prefix test.
                if (!filePath.equals(destCanonical) && !filePath.startsWith(
                        destCanonical.endsWith(File.separator) ? destCanonical : destCanonical + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    FileUtils.createOrExistsDir(file);
                    continue;
                }
                FileUtils.createOrExistsDir(file.getParentFile());
                InputStream in = zip.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    FileIOUtils.copy(in, out);
                } finally {
                    // Both streams are closed after each entry, even when copying fails.
                    FileIOUtils.closeQuietly(in);
                    FileIOUtils.closeQuietly(out);
                }
                files.add(file);
            }
            return files;
        } catch (Exception e) {
            return null;
        } finally {
            FileIOUtils.closeQuietly(zip);
        }
    }

    public static List<File> unzipFile(String zipFilePath, String destDirPath) {
        return unzipFile(FileUtils.getFileByPath(zipFilePath), destDirPath);
    }
}
