package org.webrtc;

// Stand-in for Google WebRTC's VideoFrame: only the members this app calls.
// A video frame: its pixel buffer, rotation and time.

public class VideoFrame {

    public interface Buffer {
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
