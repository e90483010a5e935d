package org.webrtc;

// Stand-in for Google WebRTC's VideoTrack: only the members this app calls.
// A received video track: it hands its frames to its sinks.

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
