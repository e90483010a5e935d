/*
 * Callbacks for a download's progress, successful completion and failure with an error code, each
 * given the task's DownloadFileInfo.
 */
package com.gallelia.ddy.ui.manage.obsdownload;

import com.gallelia.ddy.ui.manage.obsdownload.bean.DownloadFileInfo;

public interface OnDownloadListener {

    void progress(DownloadFileInfo downloadFileInfo);

    void completed(DownloadFileInfo downloadFileInfo);

    void error(DownloadFileInfo downloadFileInfo, int ErrorCode);

}
