package com.base.download.intf;

import android.content.Context;

import com.base.download.BaseDownloadStateFactory;
import com.base.download.kernel.BaseDownloadInfo;

/**
 * A view that shows and drives one download task.
 */
public interface IDownloadView<T extends BaseDownloadInfo> {
    Context getContext();

    T getDownloadInfo();

    void setDownloadInfo(T downloadInfo);

    /**
     * Whether downloadInfo is the task this view shows.
     */
    boolean checkDownloadState(T downloadInfo);

    void cancel();

    void pause();

    BaseDownloadStateFactory.State getState();
}
