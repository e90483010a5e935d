/*
 * ApkDownloadDao copies these public fields to and from table columns, and
 * DownloadModel.createApkDownloadInfo overwrites them on each call.
 */
package com.gallelia.ddy.ui.update.bean;

import com.base.download.kernel.BaseDownloadInfo;

/**
 * 应用安装包的下载信息：下载任务加上应用的包名、名称、ID、版本名和图标地址。
 */
public class ApkDownloadInfo extends BaseDownloadInfo {
    public String packageName;
    public String appName;
    public String appId;
    public String versionName;
    public String iconUrl;
}
