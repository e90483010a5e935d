/*
 * Helpers for the game download screens: formatting a package size, comparing dotted version
 * strings, reading an APK's version name, and checking an ApkDownloadInfo's files on disk and its
 * download percentage. They share no state. checkTempFileExist is the only one with side effects:
 * when the partial ".temp" file is gone, it resets the record, deletes it and posts an
 * AppChangedEvent so that any screen showing that package can rebuild its download button.
 */
package com.gallelia.ddy.ui.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.base.download.BaseDownloadStateFactory;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.dao.ApkDownloadDao;

import de.greenrobot.event.EventBus;

import java.io.File;

public class GameUtils {

    /**
     * Sizes strictly above 1 GiB (1073741824 bytes) are shown in GB, and everything else in MB.
     * For example, 1572864 bytes gives "1.50MB", and exactly 1073741824 gives "1024.00MB".
     */
    @SuppressLint("DefaultLocale")
    public static String formatPackageSize(long packageSize) {
        if (packageSize > 1024 * 1024 * 1024) {
            return String.format("%.2fGB", (double) packageSize / (1024 * 1024 * 1024));
        } else {
            return String.format("%.2fMB", (double) packageSize / (1024 * 1024));
        }
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     *
     * @param version1
     * @param version2
     * @return
     */
    public static int compareVersion(String version1, String version2) {
        // The -1 limit keeps trailing empty segments, so "1.2." has three parts and its last
        // counts as 0.
        String[] versionArr1 = version1.split("\\.", -1);
        String[] versionArr2 = version2.split("\\.", -1);
        int lg1 = versionArr1.length;
        int lg2 = versionArr2.length;
        // 取最小长度值
        int limit = Math.min(lg1, lg2);
        int i;
        for (i = 0; i < limit; i++) {
            String v1;
            String v2;
            if ("".equals(versionArr1[i])) {
                v1 = "0";
            } else {
                v1 = versionArr1[i];
            }
            if ("".equals(versionArr2[i])) {
                v2 = "0";
            } else {
                v2 = versionArr2[i];
            }
            // A non-numeric segment makes parseInt throw NumberFormatException. "1.10" against
            // "1.9" returns 10 - 9 = 1.
            if (Integer.parseInt(v1) != Integer.parseInt(v2)) {
                return Integer.parseInt(v1) - Integer.parseInt(v2);
            }
        }
        // When all shared segments are equal, the version with more segments counts as larger, so
        // "1.0" against "1.0.0" returns 2 - 3 = -1.
        return lg1 - lg2;
    }

    /**
     * The in-progress download is stored under the final save name plus ".temp", and
     * checkTempFileExist looks for that name.
     */
    public static String getTempFileName(String name) {
        return name + ".temp";
    }

    /**
     * 校验文件下载状态不正确时，删除当前下载记录
     *
     * @return boolean 当前状态是返回true，否则返回false
     */
    public static boolean checkTempFileExist(ApkDownloadInfo apkDownloadInfo) {
        File file = new File(apkDownloadInfo.getSaveDir(), GameUtils.getTempFileName(apkDownloadInfo.getSaveName()));
        boolean fileExist = file.exists();
        // A missing partial file puts the record back to the "new" state, removes it from the DAO
        // and broadcasts the package name. GameDetailActivity.onEventMainThread catches that event
        // and rebuilds its download info.
        if (!fileExist) {
            ToastUtils.showLong(R.string.game_apk_file_changed);
            apkDownloadInfo.setState(BaseDownloadStateFactory.getDownloadNewState());
            ApkDownloadDao.getInstance().delete(apkDownloadInfo);
            EventBus.getDefault().post(new GameDispatchEvent.AppChangedEvent("", apkDownloadInfo.packageName));
        }
        return fileExist;
    }

    /**
     * 校验文件存在
     *
     * @return boolean 当前文件存在返回true，否则返回false
     */
    public static boolean checkFileExist(ApkDownloadInfo apkDownloadInfo) {
        File file = new File(apkDownloadInfo.getSaveDir(), apkDownloadInfo.getSaveName());
        return file.exists();
    }

    /**
     * ,获得apk的进度
     *
     * @param apkDownloadInfo apk下载的相关信息类
     * @return int 返回 0-100整数进度
     */
    public static int getProgress(ApkDownloadInfo apkDownloadInfo) {
        // Checking both sizes avoids dividing by zero when the full size is still unknown. For
        // example, 512 of 2048 gives 512 * 100 / 2048 = 25, and the result is truncated.
        int progress = 0;
        if (apkDownloadInfo.getdSize() != 0 && apkDownloadInfo.getfSize() != 0)
            progress = (int) (apkDownloadInfo.getdSize() * 100 / apkDownloadInfo.getfSize());
        return progress;
    }

    /**
     * 根据apk路径,获得apk的版号
     *
     * @param context
     * @param path
     * @return
     */
    public static String getApkVersionName(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        // "0" is returned when the archive at path cannot be parsed.
        String version = "0";
        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            version = pkgInfo.versionName;
        }
        return version;
    }
}
