package org.webrtc;

// Stand-in for Google WebRTC's SdpObserver: only the members this app calls.

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
