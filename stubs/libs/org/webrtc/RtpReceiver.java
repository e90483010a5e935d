package org.webrtc;

// Stand-in for Google WebRTC's RtpReceiver: only the members this app calls.

public class RtpReceiver {
}
