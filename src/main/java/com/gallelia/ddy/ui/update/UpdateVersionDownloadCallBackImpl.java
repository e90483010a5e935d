/*
 * Turns download events for the app update into broadcasts carrying a status code and a progress
 * percent, and records how the download ended. Wait, start and progress events all report the
 * downloading status. Paused and canceled events go back to the prepare status, while the pausing
 * and canceling steps send nothing. On completion or failure, the download record is looked up by
 * URL and saved through ApkDownloadDao, and only a completed record is passed to
 * DownloadModel.downloadCompleteApk. The parcel methods write and read no fields, so a recreated
 * instance starts fresh.
 */
package com.gallelia.ddy.ui.update;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.base.download.BaseDownloadOperate;
import com.base.download.BaseDownloadWorker;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.dao.ApkDownloadDao;
import com.gallelia.ddy.ui.update.model.DownloadModel;

/**
 * 应用更新包的下载回调：把下载状态和进度以 "updateVersionBroadcastFilter" 广播给更新弹窗，
 * 下载完成后保存记录并安装。
 */
public class UpdateVersionDownloadCallBackImpl implements BaseDownloadWorker.DownloadCallBack {
    public static final String ACTION = "updateVersionBroadcastFilter";
    public static final String EXTRA_STATUS = "updateVersionBroadcastFilterStatusFlag";
    public static final String EXTRA_PROGRESS = "updateVersionBroadcastFilterProgressNum";
    // Status values as VersionUpdateDialog reads them.
    private static final int STATUS_PREPARE_DOWNLOAD = 0x00;
    private static final int STATUS_DOWNLOADING = 0x01;
    private static final int STATUS_FAILED_DOWNLOAD = 0x02;
    private static final int STATUS_INSTALL_APP = 0x03;

    public UpdateVersionDownloadCallBackImpl() {
    }

    private void send(int status, int progress) {
        Intent intent = new Intent(ACTION);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(BaseApplication.getInstance().getPackageName());
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_PROGRESS, progress);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onDownloadWait(String downloadUrl) {
        // Waiting is reported as downloading at 0%, the same as a fresh start.
        send(STATUS_DOWNLOADING, 0);
    }

    @Override
    public void onDownloadStart(String downloadUrl, long fileSize) {
        send(STATUS_DOWNLOADING, 0);
    }

    @Override
    public void onDownloadWorking(String downloadUrl, long total, long current, int progress) {
        send(STATUS_DOWNLOADING, progress);
    }

    @Override
    public void onDownloadPausing(String downloadUrl) {
    }

    @Override
    public void onDownloadPaused(String downloadUrl) {
        send(STATUS_PREPARE_DOWNLOAD, 0);
    }

    @Override
    public void onDownloadCanceling(String downloadUrl) {
    }

    @Override
    public void onDownloadCanceled(String downloadUrl) {
        send(STATUS_PREPARE_DOWNLOAD, 0);
    }

    @Override
    public void onDownloadCompleted(String downloadUrl, String path, long serverSize) {
        // Sent before the record lookup, so the dialog switches to install even when no record is
        // found.
        send(STATUS_INSTALL_APP, 100);
        ApkDownloadInfo info = (ApkDownloadInfo) BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), downloadUrl);
        // Without a stored record, nothing is saved or installed.
        if (info != null) {
            ApkDownloadDao.getInstance().insertOrUpdate(info);
            DownloadModel.downloadCompleteApk(info);
        }
    }

    @Override
    public void onDownloadFailed(String downloadUrl) {
        // The record is still saved on failure, but no install is attempted.
        send(STATUS_FAILED_DOWNLOAD, 0);
        ApkDownloadInfo info = (ApkDownloadInfo) BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), downloadUrl);
        if (info != null) {
            ApkDownloadDao.getInstance().insertOrUpdate(info);
        }
    }

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
     */
    protected UpdateVersionDownloadCallBackImpl(Parcel in) {
    }

    public static final Parcelable.Creator<UpdateVersionDownloadCallBackImpl> CREATOR = new Parcelable.Creator<UpdateVersionDownloadCallBackImpl>() {
        @Override
        public UpdateVersionDownloadCallBackImpl createFromParcel(Parcel source) {
            return new UpdateVersionDownloadCallBackImpl(source);
        }

        @Override
        public UpdateVersionDownloadCallBackImpl[] newArray(int size) {
            return new UpdateVersionDownloadCallBackImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
