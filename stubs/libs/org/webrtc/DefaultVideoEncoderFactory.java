package org.webrtc;

// Stand-in for Google WebRTC's DefaultVideoEncoderFactory: only the members this app calls.
// The stand-in encodes no video; the factory only takes its place in the builder.

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
