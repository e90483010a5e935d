/*
 * Downloads one OBS object in the background through HWYunManager and reports throttled progress
 * and a final result code to an OnDownloadListener. The manager configures it with chained setters
 * before execute, passing the object key and save path as the two parameters. The progress
 * callback updates the shared DownloadFileInfo, which is then sent on completion or error.
 */
package com.gallelia.ddy.ui.manage.obsdownload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddysdk.ddyobs.constans.ObsConstans;
import com.gallelia.ddy.ui.manage.obsdownload.bean.DownloadFileInfo;
import com.obs.services.exception.ObsException;

public class DownloadTask extends AsyncTask<String, Void, Integer> implements HWYunManager.UpdateDownloadedCallBack {


    /**
     * Time of the last published progress; starting at 0 makes the first update publish at once.
     */
    private long updateProgressTime;
    private ObsCert obsCert;

    private int progressInterval;
    private OnDownloadListener downloadListener;



    private DownloadFileInfo downloadFileInfo;


    public DownloadTask(ObsCert obsCert) {
        this.obsCert = obsCert;
    }

    public DownloadTask setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    @Override
    protected Integer doInBackground(String... objectKey) {
        String url = objectKey[0];
        String savePath = objectKey[1];
        try {
            HWYunManager hwYunManager = HWYunManager.getInstance();
            // Any reply other than the exact string success is reported as a missing object.
            String isSuccess = hwYunManager.downloadObject(url, savePath, this, obsCert);
            if (!isSuccess.equals("success")) {
                return ObsConstans.DOWNLOAD_ERROR_NOT_EXIST;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ObsException) {
                // A NoSuchKey error code or an HTTP 404 counts as missing; every other exception
                // becomes a file error.
                if ((!TextUtils.isEmpty(((ObsException) e).getErrorCode()) && (((ObsException) e).getErrorCode().equals("NoSuchKey"))) || ((ObsException) e).getResponseCode() == 404) {
                    return ObsConstans.DOWNLOAD_ERROR_NOT_EXIST;
                }
            }
            return ObsConstans.DOWNLOAD_ERROR_FILE;
        }
        return ObsConstans.DOWNLOAD_SUCCESS;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (downloadListener != null) {
            downloadListener.progress(downloadFileInfo);
        }
    }

    @Override
    protected void onPostExecute(Integer aBoolean) {
        if (downloadListener != null) {
            // The downloaded flag is set before listeners see the info; with no listener, nothing
            // is recorded.
            if (aBoolean == ObsConstans.DOWNLOAD_SUCCESS) {
                downloadFileInfo.setDownloaded(true);
                downloadListener.completed(downloadFileInfo);
            } else {
                downloadListener.error(downloadFileInfo, aBoolean);
            }
        }
    }

    @Override
    public void onUpdateDownloaded(long contentSize, long downloadedSize, long speed) {
        downloadFileInfo.setFileSoFarBytes(downloadedSize);
        downloadFileInfo.setSpeedBytes(speed);
        long currentTimeMillis = System.currentTimeMillis();
        // Progress is published only when more than progressInterval ms have passed: with 500,
        // updates at 1000, 1300 and 1600 ms publish at 1000 and 1600 only, though byte counts are
        // stored every time.
        if (((currentTimeMillis - updateProgressTime) > progressInterval)) {
            publishProgress();
            updateProgressTime = currentTimeMillis;
        }
    }


    public DownloadFileInfo getDownloadFileInfo() {
        return downloadFileInfo;
    }

    public DownloadTask setDownloadFileInfo(DownloadFileInfo downloadFileInfo) {
        this.downloadFileInfo = downloadFileInfo;
        return this;
    }

    public DownloadTask setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
        return this;
    }

}
