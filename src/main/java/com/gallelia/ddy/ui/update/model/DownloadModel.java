/*
 * Prepares and runs APK downloads for the update flow. createApkDownloadInfo resolves a URL to one
 * ApkDownloadInfo, taken from the running download service or the apk_download table, or built
 * new. A caller then passes it to addNewDownloadTask, which saves it and hands it to the service,
 * and downloadCompleteApk installs the saved file. The URL serves both as the record's
 * identification and as the key for the live lookup.
 */
package com.gallelia.ddy.ui.update.model;

import android.content.Context;

import com.base.download.BaseDownloadOperate;
import com.base.download.BaseDownloadStateFactory;
import com.base.download.BaseDownloadWorker;
import com.base.download.kernel.BaseDownloadInfo;
import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.utils.MD5Util;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.dao.ApkDownloadDao;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装包下载：建立下载信息、加入下载任务、下载完成后安装。
 */
public class DownloadModel {

    /**
     * 取这个地址的下载信息：下载服务里正在进行的任务优先，其次是保存的记录，都没有时新建一条
     * （文件已下载完时为已下载状态）。
     */
    public static ApkDownloadInfo createApkDownloadInfo(String url, String appName, String packageName,
                                                        String iconUrl, String appId,
                                                        BaseDownloadWorker.DownloadCallBack callBack) {
        ApkDownloadInfo info = null;
        // A task the download service still knows keeps its live state and progress, so the stored
        // record is not consulted.
        BaseDownloadInfo live = BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), url);
        if (live instanceof ApkDownloadInfo) {
            info = (ApkDownloadInfo) live;
        } else {
            Map<String, Object> conditions = new HashMap<>();
            conditions.put("identification", url);
            List<ApkDownloadInfo> infos = ApkDownloadDao.getInstance().query(conditions);
            // identification is the table's primary key, so at most one row can match.
            if (infos.size() == 1) {
                info = infos.get(0);
                BaseDownloadStateFactory.State state = info.getState().getState();
                // No live task: an in-between state was left by a stopped app, so it counts as paused.
                if (state != BaseDownloadStateFactory.State.NEW && state != BaseDownloadStateFactory.State.DOWNLOADED
                        && state != BaseDownloadStateFactory.State.DOWNLOAD_FAILED) {
                    info.setState(BaseDownloadStateFactory.getDownloadPausedState());
                }
                // Tested against the state read before the paused adjustment: a record marked
                // downloaded whose file was deleted goes back to new, so it downloads again.
                if (state == BaseDownloadStateFactory.State.DOWNLOADED && !new File(info.getSaveDir(), info.getSaveName()).exists()) {
                    info.setState(BaseDownloadStateFactory.getDownloadNewState());
                }
            }
        }
        if (info == null) {
            info = new ApkDownloadInfo();
            info.setIdentification(url);
            info.setUrl(url);
            info.setSaveDir(getSaveDir());
            // The file name depends only on the URL, so the same URL always maps to the same file,
            // which lets the check below detect a file left from an earlier run.
            info.setSaveName(MD5Util.MD5(url) + ".apk");
            if (new File(info.getSaveDir(), info.getSaveName()).exists()) {
                info.setState(BaseDownloadStateFactory.getDownloadedState());
            }
        }
        // Applied to live, stored and new records alike, so the latest app details and callback
        // always replace older ones.
        info.appName = appName;
        info.packageName = packageName;
        info.iconUrl = iconUrl;
        info.appId = appId;
        info.setCallBack(callBack);
        return info;
    }

    /**
     * 保存下载记录并交给下载服务（暂停过的任务从临时文件续传）。
     */
    public static void addNewDownloadTask(Context context, ApkDownloadInfo info) {
        // Saved before the service starts so the record exists for the next createApkDownloadInfo
        // lookup.
        ApkDownloadDao.getInstance().insertOrUpdate(info);
        BaseDownloadOperate.addDownloadTask(context, info);
    }

    /**
     * 下载完成：安装下载好的安装包。
     */
    public static void downloadCompleteApk(ApkDownloadInfo info) {
        AppUtils.installApp(new File(info.getSaveDir(), info.getSaveName()));
    }

    /**
     * 外置存储可用时存到应用的外置文件目录，否则存到内部目录下的 app 目录。以分隔符结尾。
     */
    private static String getSaveDir() {
        File saveDir = BaseApplication.getInstance().getExternalFilesDir("");
        if (saveDir == null || !saveDir.exists()) {
            // With no usable external directory, the result is the internal files path followed by
            // /app/.
            return BaseApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "app" + File.separator;
        }
        return saveDir.getAbsolutePath() + File.separator;
    }
}
