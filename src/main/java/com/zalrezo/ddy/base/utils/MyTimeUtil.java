package com.zalrezo.ddy.base.utils;

/**
 * Durations as text.
 */
public class MyTimeUtil {

    /**
     * @param seconds a duration in seconds
     * @return e.g. "3天5小时", or "5小时" under a day
     */
    public static String getDayAndHourTime(long seconds) {
        if (seconds < 0) seconds = 0;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        return days > 0 ? days + "天" + hours + "小时" : hours + "小时";
    }
}
