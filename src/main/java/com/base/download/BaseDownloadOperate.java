package com.base.download;

import android.content.Context;

import com.base.download.kernel.BaseDownloadInfo;
import com.base.download.kernel.DownloadService;
import com.base.download.kernel.DownloadServiceConnection;

/**
 * Starts, pauses, continues and cancels download tasks in the download service (binding it
 * first when needed).
 */
public class BaseDownloadOperate {

    /**
     * The service's task of url, or null when the service has none (or is not bound).
     */
    public static BaseDownloadInfo getDownloadInfo(Context context, String url) {
        DownloadService service = DownloadServiceConnection.getService();
        return service == null ? null : service.getDownloadInfo(url);
    }

    public static void addDownloadTask(Context context, final BaseDownloadInfo info) {
        new DownloadServiceConnection(context, true).bindDownloadService(new Runnable() {
            @Override
            public void run() {
                DownloadServiceConnection.getService().addTask(info);
            }
        });
    }

    /**
     * Resumes a paused task from its ".temp" file.
     */
    public static void continueDownload(Context context, BaseDownloadInfo info) {
        addDownloadTask(context, info);
    }

    public static void pauseDownloadTask(Context context, final BaseDownloadInfo info) {
        new DownloadServiceConnection(context, true).bindDownloadService(new Runnable() {
            @Override
            public void run() {
                DownloadServiceConnection.getService().pauseTask(info.getUrl());
            }
        });
    }

    public static void cancelDownloadTask(Context context, final BaseDownloadInfo info) {
        new DownloadServiceConnection(context, true).bindDownloadService(new Runnable() {
            @Override
            public void run() {
                DownloadServiceConnection.getService().cancelTask(info.getUrl());
            }
        });
    }
}
