/*
 * Base list row that can display one download, holding the id that DownloadManager uses to route
 * progress, success and error to it.
 */
package com.gallelia.ddy.ui.manage.obsdownload;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelia.ddy.ui.manage.obsdownload.bean.DownloadFileInfo;

public  abstract class DownloadViewHolder extends BaseViewHolder{

    /**
     * Zero until DownloadManager binds the row; resetViewHolder treats 0 as unbound.
     */
    private int downloadID;

    public DownloadViewHolder(View view) {
        super(view);
    }

    public abstract void updateProgress(DownloadFileInfo downloadFileInfo);
    public abstract void downloadSuccess(DownloadFileInfo downloadFileInfo);
    public abstract void downloadError(int code);



    public int getDownloadID() {
        return downloadID;
    }

    public void setDownloadID(int downloadID) {
        this.downloadID = downloadID;
    }
}
