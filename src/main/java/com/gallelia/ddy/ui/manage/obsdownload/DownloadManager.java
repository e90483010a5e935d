/*
 * Keeps one process-wide registry of OBS downloads, each keyed by an int id hashed from the object
 * key and save path. download starts a DownloadTask and records it with the list row that shows
 * it. Every task reports back through the single OnDownloadListenerBase, which looks the row up by
 * id, so rows can be rebound or dropped while downloads run. Completion and errors also go to one
 * optional result listener. Tasks stay registered after completing and leave only through
 * removeTask, removeTaskFile or an error.
 */
package com.gallelia.ddy.ui.manage.obsdownload;

import com.zalrezo.ddy.base.util.EncryptUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.gallelia.ddy.ui.manage.obsdownload.bean.DownloadFileInfo;
import com.gallelia.ddy.ui.manage.obsdownload.bean.UploadedFileInfo;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager{

    /**
     * Milliseconds between progress callbacks, handed to every new task.
     */
    private int progressInterval = 500;
    private Map<Integer, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * Rows currently showing a download; when no row is stored for an id, updates for that id are
     * dropped.
     */
    private Map<Integer, DownloadViewHolder> viewHolderMap = new HashMap<>();
    private OnDownloadListener resultListener;
    private OnDownloadListenerBase downloadListenerBase = new OnDownloadListenerBase();


    /**
     * Holder idiom: the instance is created when getImpl first touches this class, relying on the
     * JVM's class-initialisation locking.
     */
    private static final class HolderClass {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    private DownloadManager() {}

    public static DownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * 设置新的ViewHolder对象
     *
     * @param savePath   保存路径
     * @param viewHolder ViewHolder对象
     */
    public void resetViewHolder(String objectKey,String savePath, DownloadViewHolder viewHolder) {
        // An id of 0 means the row was never bound; otherwise, if the row now shows a different
        // key or path, its old mapping is dropped so updates for the old download stop reaching
        // it. The row's own id is not cleared here.
        final int id = viewHolder.getDownloadID();
        if ((id != 0) && id != generateId(objectKey ,savePath)) {
            viewHolderMap.remove(id);
        }
    }

    /**
     * 更新ViewHolder对象
     *
     * @param downloadID 任务id
     * @param viewHolder ViewHolder对象
     */
    public void updateViewHolder(int downloadID, DownloadViewHolder viewHolder) {
        viewHolder.setDownloadID(downloadID);
        viewHolderMap.put(downloadID, viewHolder);
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 下载地址
     * @param savePath    保存路径
     */
    public void download(UploadedFileInfo downloadUrl, String savePath, DownloadViewHolder viewHolder, ObsCert obsCert) {
        // The same key and path always give the same id, so a repeat call overwrites the stored
        // task and row for that id.
        final int id = generateId(downloadUrl.getFileCloudPath(), savePath);

        final DownloadTask downloadTask = new DownloadTask(obsCert)
                .setDownloadFileInfo(new DownloadFileInfo(downloadUrl,id,savePath))
                .setDownloadListener(downloadListenerBase)
                .setProgressInterval(progressInterval);

        downloadTasks.put(id, downloadTask);
        viewHolder.setDownloadID(id);

        viewHolderMap.put(id, viewHolder);

        downloadTask.execute(downloadUrl.getFileCloudPath(), savePath);
    }

    /**
     * 判断是否正在下载
     *
     * @param downloadID 任务id
     * @return 下载状态
     */
    public boolean isDownloading(int downloadID) {
        // True while any task is stored for the id, including one that has already completed.
        return downloadTasks.get(downloadID) != null;
    }

    /**
     * 根据任务id获取任务信息
     *
     * @param url 下载地址
     * @param savePath 保存路径-（全路径）
     * @return 任务信息
     */
    public DownloadFileInfo getDownloadFileInfo(String url,String savePath) {
        int downloadID = generateId(url, savePath);
        return isDownloading(downloadID) ? downloadTasks.get(downloadID).getDownloadFileInfo() : null;
    }

    /**
     * 根据包名删除正在下载和已下载完成的文件
     *
     * @param pkgName 包名
     */
    public void removeTaskFile(String pkgName) {
        Map.Entry<Integer, DownloadTask> task = null;
        // Only the first task whose package name matches is removed, even if several share it.
        for (Map.Entry<Integer, DownloadTask> entry : downloadTasks.entrySet()) {
            if (pkgName.equals(entry.getValue().getDownloadFileInfo().getPackageName())) {
                task = entry;
                break;
            }
        }
        if(task != null){
            FileUtils.delete(task.getValue().getDownloadFileInfo().getSavePath());

            downloadTasks.remove(task.getKey());
            viewHolderMap.remove(task.getKey());
        }
    }

    /**
     * 删除指定任务及其文件（文件的包名都相同，不能按包名找）
     */
    public void removeTask(int downloadID) {
        DownloadTask task = downloadTasks.remove(downloadID);
        if (task != null) {
            FileUtils.delete(task.getDownloadFileInfo().getSavePath());
        }
        viewHolderMap.remove(downloadID);
    }

    /**
     * 设置下载回调监听
     *
     * @param downloadListener listener
     */
    public void setResultListener(OnDownloadListener downloadListener) {
        this.resultListener = downloadListener;
    }

    /**
     * Non-static inner class so its callbacks reach the manager's maps and result listener; the
     * task calls these from its progress and post-execute steps.
     */
    public class OnDownloadListenerBase implements OnDownloadListener {

        @Override
        public void progress(DownloadFileInfo downloadFileInfo) {
            DownloadViewHolder viewHolder = viewHolderMap.get(downloadFileInfo.getDownloadID());
            if (viewHolder != null) {
                viewHolder.updateProgress(downloadFileInfo);
            }
        }


        @Override
        public void completed(DownloadFileInfo downloadFileInfo) {
            DownloadViewHolder viewHolder = viewHolderMap.get(downloadFileInfo.getDownloadID());
            if (viewHolder != null) {
                viewHolder.downloadSuccess(downloadFileInfo);
            }

            // The task stays in downloadTasks after success, so getDownloadFileInfo still returns
            // it.
            if (resultListener != null) {
                resultListener.completed(downloadFileInfo);
            }
        }

        @Override
        public void error(DownloadFileInfo downloadFileInfo, int errorCode) {
            DownloadViewHolder viewHolder = viewHolderMap.get(downloadFileInfo.getDownloadID());
            if (viewHolder != null) {
            viewHolder.downloadError(errorCode);
            }
            // Bound or not, the partial file is deleted and the task dropped, so isDownloading
            // turns false for this id.
            removeTask(downloadFileInfo.getDownloadID());

            if (resultListener != null) {
                resultListener.error(downloadFileInfo, errorCode);
            }
        }
    }

    public static int generateId(final String url, final String path) {
        return generateId(url, path, false);
    }

    public static int generateId(String url, String path, boolean pathAsDirectory) {
        // The id is the hashCode of the MD5 hex string of url, a literal p, and path, with @dir
        // appended in directory mode; for example, url a and path b hash the string apb.
        return pathAsDirectory
                ? EncryptUtils.encryptMD5ToString(String.format("%sp%s@dir", url, path)).hashCode()
                : EncryptUtils.encryptMD5ToString(String.format("%sp%s", url, path)).hashCode();
    }




}
