package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's AdSlot: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
