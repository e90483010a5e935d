package org.webrtc;

// Stand-in for Google WebRTC's IceCandidate: only the members this app calls.
// One ICE candidate: the media line it belongs to and its candidate line.

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
