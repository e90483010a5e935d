/*
 * Drives the update download from its own click: performClick reads the state of the attached
 * ApkDownloadInfo and calls DownloadModel either to install the file or to queue the download.
 */
package com.gallelia.ddy.ui.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.base.download.BaseDownloadStateFactory;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.model.DownloadModel;

import java.io.File;

/**
 * 更新弹窗的“立即更新”按钮。点击由按钮自己处理（弹窗不给它设点击监听）：未下载、暂停或失败时开始
 * （续传）下载，已下载完时安装，下载中不响应。
 */
public class VersionUpdateButton extends TextView {
    private ApkDownloadInfo mDownloadInfo;

    public VersionUpdateButton(Context context) {
        super(context);
        // Set in each constructor so taps reach performClick even without a click listener.
        setClickable(true);
    }

    public VersionUpdateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public VersionUpdateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setDownloadInfo(ApkDownloadInfo downloadInfo) {
        this.mDownloadInfo = downloadInfo;
    }

    @Override
    public boolean performClick() {
        // The superclass call runs first so any listener still fires; its result is kept only when
        // no download info is set.
        boolean handled = super.performClick();
        if (mDownloadInfo != null) {
            switch (mDownloadInfo.getState().getState()) {
                case DOWNLOADED:
                    // A downloaded state with the file missing is reset to new and downloaded
                    // again instead of installing.
                    if (new File(mDownloadInfo.getSaveDir(), mDownloadInfo.getSaveName()).exists()) {
                        DownloadModel.downloadCompleteApk(mDownloadInfo);
                        break;
                    }
                    mDownloadInfo.setState(BaseDownloadStateFactory.getDownloadNewState());
                    DownloadModel.addNewDownloadTask(getContext(), mDownloadInfo);
                    break;
                case NEW:
                case DOWNLOAD_PAUSED:
                case DOWNLOAD_FAILED:
                case NONE:
                    DownloadModel.addNewDownloadTask(getContext(), mDownloadInfo);
                    break;
                // Any other state, such as a download in progress, is ignored.
                default:
                    break;
            }
            // The click counts as handled whenever info is attached, even in ignored states.
            handled = true;
        }
        return handled;
    }
}
