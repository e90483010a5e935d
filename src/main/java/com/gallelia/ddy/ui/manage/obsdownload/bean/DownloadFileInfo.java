/*
 * Holds the state of one cloud file download on top of the uploaded file's cloud path and
 * metadata: the local save path, a download ID, the bytes received so far, a speed value and a
 * done flag. getProgress turns the bytes received into a whole percentage of the content length in
 * the metadata.
 */
package com.gallelia.ddy.ui.manage.obsdownload.bean;

public class DownloadFileInfo extends UploadedFileInfo {

    protected String savePath;
    protected int downloadID;
    protected long fileSoFarBytes;
    protected long speedBytes;
    protected boolean isDownloaded;

    public DownloadFileInfo(UploadedFileInfo base,int downloadID, String savePath) {
        // Only the cloud path and metadata are taken from base; the other fields start at their
        // defaults, so the byte count and speed begin at 0.
        super(base.getFileCloudPath(),base.getMetadata(),2);
        this.downloadID = downloadID;
        this.savePath = savePath;
        isDownloaded=false;
    }

    public long getFileSoFarBytes() {
        return fileSoFarBytes;
    }

    public void setFileSoFarBytes(long fileSoFarBytes) {
        this.fileSoFarBytes = fileSoFarBytes;
    }

    public long getSpeedBytes() {
        return speedBytes;
    }

    public void setSpeedBytes(long speedBytes) {
        this.speedBytes = speedBytes;
    }


    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getDownloadID() {
        return downloadID;
    }

    public void setDownloadID(int downloadID) {
        this.downloadID = downloadID;
    }

    public int getProgress() {
        // Multiplies by 100 before dividing so small fractions are not lost: 512 of 2048 bytes
        // gives 51200 / 2048 = 25.
        return (int) (fileSoFarBytes * 100 / getMetadata().getContentLength());
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
}
