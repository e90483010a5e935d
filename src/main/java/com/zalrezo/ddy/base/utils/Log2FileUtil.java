/*
 * Logs each message through CLog, then appends it as one line to a log file under the app's
 * internal files folder, with an optional timestamp. The method is synchronized, so lines from
 * different threads are written whole, one after another.
 */
package com.zalrezo.ddy.base.utils;

import com.zalrezo.ddy.base.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends live-stream log lines to log/xbylive.log in the app's files folder.
 */
public class Log2FileUtil {

    /**
     * @param withTime prefix the line with the current time
     */
    public static synchronized void writeXBYLiveLog(String msg, boolean withTime) {
        CLog.i("XBYLiveLog", msg);
        File dir = new File(Utils.getApp().getFilesDir(), "log");
        // If the folder is missing and cannot be made, the line goes only to logcat.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // true opens the file for appending instead of replacing it.
            writer = new FileWriter(new File(dir, "xbylive.log"), true);
            if (withTime) {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()) + " ");
            }
            writer.write(msg + "\n");
        } catch (Exception e) {
            CLog.e("Log2FileUtil", e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
