/*
 * Receives download lifecycle callbacks keyed by URL and mirrors each one into the stored
 * ApkDownloadInfo records. Start, wait, progress, pausing, paused and canceling events re-read the
 * info from BaseDownloadOperate and insert or update it. Cancel and failure delete the record and
 * its temp file, and failure also shows a toast. Completion records statistics, saves the record
 * and hands it to DownloadModel. The class holds no fields, so its Parcelable side writes nothing
 * and recreates a fresh instance.
 */
package com.gallelia.ddy.ui.game.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.download.BaseDownloadOperate;
import com.base.download.BaseDownloadWorker;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.ui.game.model.GameDownloadModel;
import com.gallelia.ddy.ui.game.model.GameStatisticsModel;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.dao.ApkDownloadDao;
import com.gallelia.ddy.ui.update.model.DownloadModel;

public class GameDownloadCallbackImpl implements BaseDownloadWorker.DownloadCallBack {
    @Override
    public void onDownloadCanceled(String downloadUrl) {
        delete(downloadUrl);
    }

    @Override
    public void onDownloadPaused(String downloadUrl) {
        update(downloadUrl);
    }

    @Override
    public void onDownloadWorking(String downloadUrl, long total, long current, int progress) {
        // Called for each progress update; the byte counts and percent are not used here, since
        // the stored record is refreshed from the framework's own info.
        update(downloadUrl);
    }

    @Override
    public void onDownloadCompleted(String downloadUrl, String path, long serverSize) {
        complete(downloadUrl);
    }

    @Override
    public void onDownloadStart(String downloadUrl, long fileSize) {
        update(downloadUrl);
    }

    @Override
    public void onDownloadWait(String downloadUrl) {
        update(downloadUrl);
    }

    @Override
    public void onDownloadPausing(String downloadUrl) {
        update(downloadUrl);
    }

    @Override
    public void onDownloadCanceling(String downloadUrl) {
        // Canceling is only stored; the record is removed when onDownloadCanceled arrives.
        update(downloadUrl);
    }

    @Override
    public void onDownloadFailed(String downloadUrl) {
        // Shows the error toast, then removes the record and temp file just as a cancel does.
        ToastUtils.showLong(R.string.download_error);
        reset(downloadUrl);
    }

    public GameDownloadCallbackImpl() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    protected GameDownloadCallbackImpl(Parcel in) {
    }

    public static final Parcelable.Creator<GameDownloadCallbackImpl> CREATOR = new Parcelable.Creator<GameDownloadCallbackImpl>() {
        @Override
        public GameDownloadCallbackImpl createFromParcel(Parcel source) {
            // There is no state to restore, so a new instance is returned.
            return new GameDownloadCallbackImpl();
        }

        @Override
        public GameDownloadCallbackImpl[] newArray(int size) {
            return new GameDownloadCallbackImpl[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private void reset(String downloadUrl) {
        ApkDownloadInfo downloadInfo = (ApkDownloadInfo
        ) BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), downloadUrl);
        // The lookup can return null when the framework has no info for the URL; then nothing is
        // deleted.
        if (downloadInfo != null) {
            ApkDownloadDao.getInstance().delete(downloadInfo);
            GameDownloadModel.deleteTempFile("", downloadInfo);
        }
    }

    /**
     * 更新下载信息
     */
    private void update(String downloadUrl) {
        ApkDownloadInfo downloadInfo = (ApkDownloadInfo
        ) BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), downloadUrl);
        // The framework's latest info for the URL is written on every call, so the stored record
        // follows the worker's state.
        ApkDownloadDao.getInstance().insertOrUpdate(downloadInfo);
    }

    /**
     * 删除下载信息
     */
    private void delete(String downloadUrl) {
        ApkDownloadInfo downloadInfo = (ApkDownloadInfo
        ) BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), downloadUrl);
        // Nothing is removed when no info exists for the URL.
        if (downloadInfo != null) {
            ApkDownloadDao.getInstance().delete(downloadInfo);
            GameDownloadModel.deleteTempFile("", downloadInfo);
        }
    }

    /**
     * 下载完成数据统计
     */
    private void complete(String downloadUrl) {
        ApkDownloadInfo downloadInfo = (ApkDownloadInfo
        ) BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), downloadUrl);
        if (downloadInfo != null) {
            // Two statistics entries, with codes 0 and 1, are recorded for the app name before the
            // record is saved.
            GameStatisticsModel.getInstance().statistics(downloadInfo.appName, 0);
            GameStatisticsModel.getInstance().statistics(downloadInfo.appName, 1);
            ApkDownloadDao.getInstance().insertOrUpdate(downloadInfo);
            // The record is saved before it is passed to DownloadModel.downloadCompleteApk.
            DownloadModel.downloadCompleteApk(downloadInfo);
        }
    }
}
