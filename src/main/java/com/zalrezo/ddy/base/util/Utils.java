package com.zalrezo.ddy.base.util;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Holds the Application for the util classes. Before init() it is looked up from the running
 * process, so utils work in Application.onCreate too.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    public static Application getApp() {
        if (sApp == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                sApp = (Application) at.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new NullPointerException("Utils: no Application yet, call Utils.init first");
            }
        }
        return sApp;
    }
}
