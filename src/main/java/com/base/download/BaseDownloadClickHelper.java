/*
 * Subclasses decide what a click does in each download state; BaseDownloadInfo.onClick hands the
 * helper to the current state object, which calls exactly one of these methods, and
 * onDownloadNoneClick also takes any state that has no case of its own.
 */
package com.base.download;

import com.base.download.intf.IDownloadView;
import com.base.download.kernel.BaseDownloadInfo;

/**
 * What a click on a download view does in each state (BaseDownloadInfo.onClick picks the method).
 */
public abstract class BaseDownloadClickHelper<T extends BaseDownloadInfo> {
    /**
     * The view whose task is clicked; subclasses reach its context, its task and its pause or
     * cancel actions through this field.
     */
    protected final IDownloadView<T> downloadView;

    public BaseDownloadClickHelper(IDownloadView<T> downloadView) {
        this.downloadView = downloadView;
    }

    public abstract void setDownloadInfo(T downloadInfo);

    public abstract T getDownloadInfo();

    public abstract void onDownloadNewClick();

    public abstract void onDownloadWaitClick();

    public abstract void onDownloadConnectingClick();

    public abstract void onDownloadingClick();

    public abstract void onDownloadPausingClick();

    public abstract void onDownloadPausedClick();

    public abstract void onDownloadCancelingClick();

    public abstract void onDownloadedClick();

    public abstract void onDownloadFailedClick();

    public abstract void onDownloadNoneClick();
}
