/*
 * Scans the device for apk files to upload: installed user apps through AppUtils, and apk files on
 * external storage through MediaStore. Both scans run synchronously on the calling thread. For
 * each accepted app they build an UploadApkInfo with path, icon, name, sizes, MD5, version code,
 * package name and Init state, and pass it to Callback.addApkInfo one at a time.
 * Callback.isInterrupt is polled before each item so a caller can stop a long scan early. Hashing
 * reads each whole file.
 */
package com.gallelia.ddy.ui.manage.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.TimeUtils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;

import java.util.List;

/**
 * Des:获取需传输apk文件信息的update类
 */

public class UploadApkInfoModel {
    /**
     * Used for the ContentResolver and PackageManager in the storage scan.
     */
    private Context context;

    public UploadApkInfoModel(Context context) {
        this.context = context;
    }

    /**
     * 上传第一个item「已安装的apk」界面的方法
     */
    public void getInstalledApkInfos(Callback callback, FastInstalledCallback fastInstalledCallback) {
        LogUtils.dTag("UploadApkInfoModel", "getInstalledApkInfos startTime " + TimeUtils.getNowMills());
        //获取所有的app应用信息
        List<AppUtils.AppInfo> appInfos = AppUtils.getAppsInfo();
        LogUtils.dTag("UploadApkInfoModel", "getInstalledApkInfos getAppsInfo " + TimeUtils.getNowMills() + " ,size="+appInfos.size());
        // The unfiltered list, system apps included, is handed over before the per-app sizing and
        // hashing below.
        fastInstalledCallback.update(appInfos);
        // The interrupt flag is checked before each app; apps already reported stay reported when
        // the scan stops.
        for (int i = 0; i < appInfos.size() && !callback.isInterrupt(); i++) {
            // Kept only if the package path starts with /data/app/, the app is not flagged system,
            // and it has an icon.
            AppUtils.AppInfo appInfo = appInfos.get(i);
            //根据其源路径判断是否为用户安装的非系统应用
            if (appInfo.getPackagePath().startsWith("/data/app/")
                    && !appInfo.isSystem()
                    && appInfo.getIcon() != null) {
                //转换成自定义的apk信息bean类
                UploadApkInfo uploadApkInfo = new UploadApkInfo();
                uploadApkInfo.setPath(appInfo.getPackagePath());
                uploadApkInfo.setIcon(appInfo.getIcon());
                uploadApkInfo.setName(appInfo.getName());
                uploadApkInfo.setSize(FileUtils.getFileLength(appInfo.getPackagePath()));
                uploadApkInfo.setSsize(FileUtils.getSize(appInfo.getPackagePath()));
                // The file name is the app label plus .apk, not the name of the file on disk.
                uploadApkInfo.setFileName(appInfo.getName() + ".apk");
                // Reads the whole apk to hash it, the slowest step for each app.
                uploadApkInfo.setMd5(FileUtils.getFileMD5ToString(appInfo.getPackagePath()));
                uploadApkInfo.setVercode(appInfo.getVersionCode());
                uploadApkInfo.setPackageName(appInfo.getPackageName());
                uploadApkInfo.setState(UploadApkInfo.EState.Init);
                //调用添加已安装的apk的里的方法
                callback.addApkInfo(uploadApkInfo);
            }
        }
        LogUtils.dTag("UploadApkInfoModel", "getInstalledApkInfos endTime " + TimeUtils.getNowMills());
    }

    /**
     * 上传第二个item「未安装的apk」界面的方法
     */
    public void getUnInstalledApkInfos(Callback callback) {
        LogUtils.dTag("UploadApkInfoModel", "getUnInstalledApkInfos startTime " + TimeUtils.getNowMills());
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
        // Matches any indexed external file whose path ends in .apk.
        String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.apk')";
        Cursor cur = cr.query(MediaStore.Files.getContentUri("external"), projection, selection, null, null);
        // moveToFirst is false when there are no rows, so nothing is reported and the cursor is
        // closed.
        if (cur.moveToFirst()) {
            int nindex = cur.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            do {
                // Checked before each row; breaking out still reaches the close below.
                if (callback.isInterrupt()) {
                    break;
                }
                String strFileName = cur.getString(nindex);
                UploadApkInfo info = getApkInfo(strFileName, context);
                //添加到未安装的apk的列表中的方法
                if (null != info) {
                    callback.addApkInfo(info);
                }
            } while (cur.moveToNext());
        }
        cur.close();
        LogUtils.dTag("UploadApkInfoModel", "getUnInstalledApkInfos endTime 2" + TimeUtils.getNowMills());
    }

    /**
     * @param absPath  文件绝对路径
     * @param context  上下文
     */
    private UploadApkInfo getApkInfo(String absPath, Context context) {
        TimeUtils.getNowMills();
        PackageManager pm = context.getPackageManager();
        // Parses the archive without installing it; null means the file could not be read as an
        // apk.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath,
                PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            /* 必须加这两句，不然下面icon获取是default icon而不是应用包的icon */
            appInfo.sourceDir = absPath;
            appInfo.publicSourceDir = absPath;
            /* APK文件的名字 */
            String appName = pm.getApplicationLabel(appInfo).toString();
            /* APP图片 */
            Drawable appIcon = pm.getApplicationIcon(appInfo);
            appInfo.loadIcon(pm);
            UploadApkInfo info = new UploadApkInfo();
            info.setPath(absPath);
            info.setIcon(appIcon);
            info.setName(appName);
            info.setSize(FileUtils.getFileLength(absPath));
            info.setSsize(FileUtils.getSize(absPath));
            // Here the file name comes from the path, unlike installed apps, whose name is the
            // label plus .apk.
            info.setFileName(FileUtils.getFileName(absPath));
            info.setMd5(FileUtils.getFileMD5ToString(absPath));
            info.setVercode(pkgInfo.versionCode);
            info.setPackageName(appInfo.packageName);
            info.setState(UploadApkInfo.EState.Init);
            return info;
        } else {
            LogUtils.eTag("uploadApk", String.format("Analyse>absPath: %s getPackageArchiveInfo falie.", absPath));
        }
        return null;
    }

    /**
     * 扫描apk信息时的回调
     */
    public interface Callback {
        /**
         * Called once per accepted apk, in scan order, on the scanning thread.
         */
        void addApkInfo(UploadApkInfo uploadApkInfo);

        /**
         * Polled before each item; returning true stops the scan before the next item.
         */
        boolean isInterrupt();
    }
    /**
     * Receives the raw AppUtils list once, before filtering and hashing.
     */
    public interface FastInstalledCallback {
        void update(List<AppUtils.AppInfo> appInfos);
    }
}
