package org.webrtc;

// Stand-in for Google WebRTC's DataChannel: only the members this app calls.

public class DataChannel {
}
