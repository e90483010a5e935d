package org.webrtc;

// Stand-in for Google WebRTC's EglBase: only the members this app calls.
// No GL context is made: the renderer is a plain surface.

public class EglBase {

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
