/*
 * Registers for the download service's change broadcasts and passes each one's URL to a single
 * listener, which filters by URL.
 */
package com.base.download.kernel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives the download service's change broadcasts (DownloadService.ACTION_DOWNLOAD_CHANGED,
 * extra EXTRA_URL).
 */
public class DownloadStateReceiver extends InnerBroadcastReceiver {

    public interface Listener {
        void onDownloadChanged(String url);
    }

    private final Listener listener;

    public DownloadStateReceiver(Listener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        registerReceiver(context, new IntentFilter(DownloadService.ACTION_DOWNLOAD_CHANGED));
    }

    public void unregister() {
        unregisterReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The URL is null when a broadcast lacks the extra; ADownloadDisplayHelper then ignores it
        // unless its own task URL is null too.
        listener.onDownloadChanged(intent.getStringExtra(DownloadService.EXTRA_URL));
    }
}
