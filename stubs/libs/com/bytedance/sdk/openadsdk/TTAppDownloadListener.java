package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's TTAppDownloadListener: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
