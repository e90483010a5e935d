/*
 * Remembers which app version code last showed the upgrade guide, as a stored int under KEY.
 */
package com.gallelia.ddy.ui.guide.utils;

import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.SPUtils;

/**
 * 升级引导每个版本只显示一次
 */
public class UpdateGuideUtils {
    private static final String KEY = "update_guide_showed_version";

    public static boolean isThisVersionShowed() {
        // A value that was never saved reads as 0, so this is false until setThisVersionShowed has
        // run for this version.
        return SPUtils.getInstance().getInt(KEY, 0) == AppUtils.getAppVersionCode();
    }

    public static void setThisVersionShowed() {
        SPUtils.getInstance().put(KEY, AppUtils.getAppVersionCode());
    }
}
