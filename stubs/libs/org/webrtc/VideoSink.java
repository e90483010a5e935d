package org.webrtc;

// Stand-in for Google WebRTC's VideoSink: only the members this app calls.
// Something that takes video frames.

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
