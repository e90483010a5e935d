package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's TTAdSdk: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static synchronized void init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new TTAdManager();
        }
    }

    public static synchronized TTAdManager getAdManager() {
        return manager;
    }
}
