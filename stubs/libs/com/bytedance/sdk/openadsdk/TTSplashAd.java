package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's TTSplashAd: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

import android.view.View;

public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);
}
