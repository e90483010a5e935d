package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's TTAdManager: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad to be had";

    /**
     * Unlike the real SDK, which requests ads over the network, this ignores the slot and timeout
     * and posts the error to the main looper.
     */
    public TTAdNative createAdNative(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeOut) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MSG);
                    }
                });
            }

            @Override
            public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                noAd(listener);
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                noAd(listener);
            }

            private void noAd(final NativeExpressAdListener listener) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MSG);
                    }
                });
            }
        };
    }
}
