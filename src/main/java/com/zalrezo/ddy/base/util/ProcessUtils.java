/*
 * Finds the name of the process this code runs in by matching its pid against the running app
 * processes. It compares that name with the package name to tell the main process from others.
 */
package com.zalrezo.ddy.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process facts.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When the process list is unavailable or has no match, the package name is returned, so
        // isMainProcess then reports true.
        return Utils.getApp().getPackageName();
    }

    public static boolean isMainProcess() {
        return Utils.getApp().getPackageName().equals(getCurrentProcessName());
    }
}
