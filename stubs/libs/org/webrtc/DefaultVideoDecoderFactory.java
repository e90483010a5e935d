package org.webrtc;

// Stand-in for Google WebRTC's DefaultVideoDecoderFactory: only the members this app calls.
// The stand-in decodes no video; the factory only takes its place in the builder.

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
