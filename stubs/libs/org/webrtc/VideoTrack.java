package org.webrtc;

// Stand-in for Google WebRTC's VideoTrack: only the members this app calls.
// A received video track: no media flows, so each sink gets one plain frame when it is added.

public class VideoTrack {

    public void addSink(VideoSink sink) {
        sink.onFrame(new VideoFrame(new VideoFrame.Buffer() {
        }, 0, System.nanoTime()));
    }
}
