package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's FilterWord: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

public class FilterWord {
    private String name;

    public String getName() {
        return name;
    }
}
