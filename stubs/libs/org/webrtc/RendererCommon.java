package org.webrtc;

// Stand-in for Google WebRTC's RendererCommon: only the members this app calls.

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
