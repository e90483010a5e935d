package com.gallelia.ddy.bean.response;

import java.util.List;

/**
 * Apps to install on and remove from a cloud phone, and how to refresh its desktop afterwards
 * (RefreshMode 1: push a file from OBS, 2: send a command).
 */
public class FxPresetAppInfo {
    public List<InstallAppsBean> InstallApps;
    public List<UnInstallAppsBean> UnInstallApps;
    public DesktopRefreshObsInfoBean DesktopRefreshObsInfo;

    public static class InstallAppsBean {
        public String AppPackageName;
        public String AppUrl;
    }

    public static class UnInstallAppsBean {
        public String AppPackageName;
    }

    public static class DesktopRefreshObsInfoBean {
        public int RefreshMode;
        public String RefreshCommand;
        public String EndPoint;
        public String BucketName;
        public String AK;
        public String SK;
        public String ObsKey;
        public String RemoteFilePath;
    }
}
