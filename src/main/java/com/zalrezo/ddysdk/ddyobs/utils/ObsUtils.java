/*
 * Converts an OBS credential response into an ObsCert and reads app metadata from APK archives on
 * disk. The File overload checks that the file exists, then passes its absolute path to the String
 * overload. That overload has the app's PackageManager parse the archive, points the source paths
 * at the file, and lets getBean build the AppInfo. isApkType decides by file extension alone.
 */
package com.zalrezo.ddysdk.ddyobs.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddysdk.ddyobs.bean.response.CreatCertResponse;

import java.io.File;

public class ObsUtils {


    /**
     * Copies the token's access key, secret and security token together with the endpoint and
     * bucket name, so certResponse and its Token must both be non-null.
     */
    public static ObsCert FromCertResponse(CreatCertResponse certResponse){
        ObsCert obsCert = new ObsCert();
        obsCert.ak = certResponse.Token.Access;
        obsCert.sk = certResponse.Token.Secret;
        obsCert.securityToken = certResponse.Token.Securitytoken;
        obsCert.endPoint = certResponse.EndPoint;
        obsCert.bucketName = certResponse.BucketName;
        return obsCert;
    }


    public static AppUtils.AppInfo getApkInfo(File file) {
        return file != null && file.isFile() && file.exists() ? getApkInfo(file.getAbsolutePath()) : null;
    }


    public static AppUtils.AppInfo getApkInfo(String filePath) {
        if (!StringUtils.isSpace(filePath)) {
            PackageManager pm = Utils.getApp().getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);
                if (pi != null) {
                    ApplicationInfo ai = pi.applicationInfo;
                    // Pointing both source paths at the archive lets getBean's loadLabel and
                    // loadIcon read resources from this file rather than from an installed
                    // package.
                    ai.sourceDir = filePath;
                    ai.publicSourceDir = filePath;
                    return getBean(pm, pi);
                }
            }
        }
        // Reached for a blank path, a missing PackageManager, or an archive the PackageManager
        // cannot parse.
        return null;
    }

    private static AppUtils.AppInfo getBean(PackageManager pm, PackageInfo pi) {
        if (pi == null) return null;
        ApplicationInfo ai = pi.applicationInfo;
        String packageName = pi.packageName;
        String name = ai.loadLabel(pm).toString();
        Drawable icon = ai.loadIcon(pm);
        String packagePath = ai.sourceDir;
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        // The FLAG_SYSTEM bit alone decides this; for example, flags 0x81 include bit 0x1, so the
        // result is true.
        boolean isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new AppUtils.AppInfo(packageName, name, icon, packagePath, versionName, versionCode, isSystem);
    }

    public static boolean isApkType( String path){
        String ext = FileUtils.getFileExtension(path);
        // The comparison with "apk" is case-sensitive.
        if(ext.equals("apk"))
            return true;
        return false;
    }
}
