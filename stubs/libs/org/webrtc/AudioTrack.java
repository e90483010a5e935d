package org.webrtc;

// Stand-in for Google WebRTC's AudioTrack: only the members this app calls.
// A received audio track; the stand-in receives no media, so it plays nothing.

public class AudioTrack {
    private double volume = 1;

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
