/*
 * Converts dp to pixels by handing the value to ConvertUtils.dp2px.
 */
package com.zalrezo.ddy.base.util;

/**
 * Size conversions.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }
}
