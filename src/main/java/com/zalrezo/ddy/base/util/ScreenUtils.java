/*
 * Gives the screen width in pixels from the app's current display metrics.
 */
package com.zalrezo.ddy.base.util;

/**
 * Screen size.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

}
