/*
 * Keeps a download view in step with the download service: registering attaches a broadcast
 * receiver, and each change broadcast for the shown task's URL copies the service's live state and
 * sizes into the view's own info before calling display, which routes to one abstract method per
 * state.
 */
package com.base.download.abst;

import android.content.Context;
import android.text.TextUtils;

import com.base.download.BaseDownloadOperate;
import com.base.download.intf.IDownloadView;
import com.base.download.kernel.BaseDownloadInfo;
import com.base.download.kernel.DownloadStateReceiver;

/**
 * Shows a download task on its view: BaseDownloadInfo.display picks the method of the current
 * state. While registered it redraws whenever the download service reports a change of the
 * task (same URL), taking over the service's state and sizes.
 */
public abstract class ADownloadDisplayHelper<T extends BaseDownloadInfo> {
    protected final IDownloadView<T> downloadView;
    private DownloadStateReceiver receiver;

    public ADownloadDisplayHelper(IDownloadView<T> downloadView) {
        this.downloadView = downloadView;
    }

    public void registerDownloadReceiver() {
        // Built once and kept after unregister, so registering again reuses the same receiver.
        if (receiver == null) {
            receiver = new DownloadStateReceiver(new DownloadStateReceiver.Listener() {
                @Override
                public void onDownloadChanged(String url) {
                    update(url);
                }
            });
        }
        receiver.register(downloadView.getContext());
    }

    public void unregisterDownloadReceiver() {
        if (receiver != null) {
            receiver.unregister();
        }
    }

    private void update(String url) {
        T info = getDownloadInfo();
        // Broadcasts come for every task of the service, so changes of other URLs, or any that
        // arrive before a task is set, are dropped.
        if (info == null || !TextUtils.equals(url, info.getUrl())) {
            return;
        }
        Context context = downloadView.getContext();
        BaseDownloadInfo live = BaseDownloadOperate.getDownloadInfo(context, url);
        // The view may hold its own copy of the task rather than the service's object; copying
        // only when they differ keeps the two in step, and with no live task the view just redraws
        // its own info.
        if (live != null && live != info) {
            info.setState(live.getState());
            info.setdSize(live.getdSize());
            info.setfSize(live.getfSize());
        }
        info.display(this);
    }

    public abstract void setDownloadInfo(T downloadInfo);

    public abstract T getDownloadInfo();

    public abstract void onDownloadNewDisplay();

    public abstract void onDownloadWaitDisplay();

    public abstract void onDownloadConnectDisplay();

    public abstract void onDownloadingDisplay();

    public abstract void onDownloadPausingDisplay();

    public abstract void onDownloadPausedDisplay();

    public abstract void onDownloadCancelingDisplay();

    public abstract void onDownloadedDisplay();

    public abstract void onDownloadFailedDisplay();

    public abstract void onDownloadNoneDisplay();
}
