/*
 * Holds a task's data, which the worker updates while downloading, and hands display and clicks to
 * its current state object, so callers never switch on the state themselves.
 */
package com.base.download.kernel;

import com.base.download.BaseDownloadClickHelper;
import com.base.download.BaseDownloadStateFactory;
import com.base.download.BaseDownloadWorker;
import com.base.download.abst.ADownloadDisplayHelper;
import com.base.download.intf.IDownloadState;

/**
 * A download task: url, target file (saveDir + saveName; ".temp" is appended while loading),
 * state, downloaded size (dSize) and file size (fSize). identification tells tasks apart.
 */
public class BaseDownloadInfo {
    private String identification;
    private String url;
    private String saveDir;
    private String saveName;
    /**
     * Bytes on disk so far, written by the worker on its download thread and reset to 0 on cancel.
     */
    private long dSize;
    /**
     * Full size in bytes, or -1 when the server gave no length.
     */
    private long fSize;
    /**
     * Starts as the shared NEW state; the worker replaces it on the main thread as the download
     * moves on.
     */
    private transient IDownloadState state = BaseDownloadStateFactory.getDownloadNewState();
    /**
     * Optional; every worker call site checks it for null before use.
     */
    private transient BaseDownloadWorker.DownloadCallBack callBack;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public long getdSize() {
        return dSize;
    }

    public void setdSize(long dSize) {
        this.dSize = dSize;
    }

    public long getfSize() {
        return fSize;
    }

    public void setfSize(long fSize) {
        this.fSize = fSize;
    }

    public IDownloadState getState() {
        return state;
    }

    public void setState(IDownloadState state) {
        this.state = state;
    }

    public BaseDownloadWorker.DownloadCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(BaseDownloadWorker.DownloadCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Both delegates need a non-null state; after setState(null) they would throw.
     */
    public void display(ADownloadDisplayHelper helper) {
        state.display(helper);
    }

    public void onClick(BaseDownloadClickHelper helper) {
        state.onClick(helper);
    }
}
