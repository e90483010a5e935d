package com.zalrezo.ddy.thirdlib.lib_hwobs;

/**
 * Progress of an upload to OBS.
 */
public interface OnUploadListener {
    void progress(long taskID, long uploadedBytes, long fileSizeBytes, long speedByte);
}
