package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's TTAdDislike: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
