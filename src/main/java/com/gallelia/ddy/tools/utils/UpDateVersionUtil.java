package com.gallelia.ddy.tools.utils;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.tools.constans.SharepreferenConstants;

/**
 * Keeps the last update answer and tells whether it offers a newer version than this one.
 */
public class UpDateVersionUtil {

    private static final String KEY = "update_info";

    public static void saveUpdateInfo(UpdateInfo info) {
        SharepreferenceUtils.saveClass(Utils.getApp(), SharepreferenConstants.SHARE_NAME_FILE, KEY, info);
    }

    public static boolean isNewVersion(UpdateInfo info) {
        return info != null && !TextUtils.isEmpty(info.Url) && info.VersionCode > AppUtils.getAppVersionCode();
    }

    /**
     * Whether the saved answer offers a newer version.
     */
    public static boolean isNewVersion() {
        Object info = SharepreferenceUtils.jsonToClass(Utils.getApp(), SharepreferenConstants.SHARE_NAME_FILE, KEY);
        return info instanceof UpdateInfo && isNewVersion((UpdateInfo) info);
    }
}
