package com.zalrezo.ddy.thirdlib.lib_hwobs;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Paths and size texts for OBS files.
 */
public class DownloadUtil {

    /**
     * Object key of an APK's icon: the key with ".png" in place of its extension.
     */
    public static String getApkIconPath(String objectKey) {
        int dot = objectKey.lastIndexOf('.');
        int slash = objectKey.lastIndexOf('/');
        return (dot > slash ? objectKey.substring(0, dot) : objectKey) + ".png";
    }

    /**
     * Local path for a downloaded object: its file name in the Download folder of the external storage.
     */
    public static String getDefaultSavePath(String name) {
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Free bytes on the volume of dir.
     */
    public static long getAvailableSize(File dir) {
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getAvailableBytes();
    }

    /**
     * 1536 gives "1.50KB".
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.2fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.2fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.2fKB", (float) size / kb);
        }
        return size + "B";
    }

    public static String convertSpeedSize(long bytesPerSecond) {
        return convertFileSize(bytesPerSecond) + "/s";
    }
}
