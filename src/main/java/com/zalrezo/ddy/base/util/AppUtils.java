/*
 * Answers questions about installed packages through the application's PackageManager. It also
 * starts launch and install intents through ActivityUtils. The single-package lookups share
 * packageInfo, which returns null for a name StringUtils.isSpace rejects or for an unknown
 * package; each public getter turns that null into an empty string or -1. getAppsInfo walks every
 * installed package and copies its label, icon, source path, version and system flag into AppInfo
 * objects.
 */
package com.zalrezo.ddy.base.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed-app queries and actions.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static boolean isAppInstalled(String packageName) {
        return packageInfo(packageName) != null;
    }

    private static PackageInfo packageInfo(String packageName) {
        if (StringUtils.isSpace(packageName)) return null;
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(String packageName) {
        PackageInfo pi = packageInfo(packageName);
        // loadLabel returns the user-visible name, which can differ from the package name. A
        // missing package yields an empty string rather than null.
        return pi == null ? "" : pi.applicationInfo.loadLabel(Utils.getApp().getPackageManager()).toString();
    }

    public static String getAppVersionName(String packageName) {
        PackageInfo pi = packageInfo(packageName);
        return pi == null ? "" : pi.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo pi = packageInfo(getAppPackageName());
        // Looks up this app's own package; -1 is returned only when that lookup fails.
        return pi == null ? -1 : pi.versionCode;
    }

    public static void launchApp(String packageName) {
        // This is null for packages that have no launcher entry. The user then sees a short toast
        // naming the package, and nothing is started.
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showShort("无法启动 " + packageName);
            return;
        }
        ActivityUtils.startActivity(intent);
    }

    public static void installApp(String filePath) {
        installApp(new File(filePath));
    }

    public static void installApp(File file) {
        // A null path, a missing path or a directory returns without doing anything.
        if (file == null || !file.isFile()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24 on, file URIs may not be passed to other apps. So a content URI is built
        // through the FileProvider with authority "<package>.fileprovider", and the receiving
        // installer is granted read access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(Utils.getApp(), getAppPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type marks the data as an Android package, so the system installer handles the
        // intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        ActivityUtils.startActivity(intent);
    }

    public static List<AppInfo> getAppsInfo() {
        List<AppInfo> list = new ArrayList<>();
        PackageManager pm = Utils.getApp().getPackageManager();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = pi.applicationInfo;
            // Packages without application info are skipped, so the list can be shorter than
            // getInstalledPackages.
            if (ai == null) continue;
            list.add(new AppInfo(pi.packageName, ai.loadLabel(pm).toString(), ai.loadIcon(pm), ai.sourceDir,
                    pi.versionName, pi.versionCode, (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
        }
        return list;
    }

    /**
     * A snapshot of one package's details; the getters return the public fields unchanged.
     */
    public static class AppInfo {
        public String packageName;
        public String name;
        public Drawable icon;
        public String packagePath;
        public String versionName;
        public int versionCode;
        public boolean isSystem;

        public AppInfo(String packageName, String name, Drawable icon, String packagePath,
                       String versionName, int versionCode, boolean isSystem) {
            this.packageName = packageName;
            this.name = name;
            this.icon = icon;
            this.packagePath = packagePath;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.isSystem = isSystem;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public boolean isSystem() {
            return isSystem;
        }
    }
}
