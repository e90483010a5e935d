/*
 * Converts between dp, sp and pixels using the app's display metrics. Each result is rounded to
 * the nearest integer by adding 0.5 before truncating.
 */
package com.zalrezo.ddy.base.util;

/**
 * Unit conversions using the screen density.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        // Example: 10 dp at density 2.75 is 27.5; adding 0.5 gives 28.0, so the result is 28 px.
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
