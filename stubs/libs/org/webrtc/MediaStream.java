package org.webrtc;

// Stand-in for Google WebRTC's MediaStream: only the members this app calls.

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
}
