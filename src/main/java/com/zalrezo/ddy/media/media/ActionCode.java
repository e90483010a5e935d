package com.zalrezo.ddy.media.media;

/**
 * Action codes of the live session: 8001 first frame, 8002 paused; 1000..1999 are errors that
 * end the session.
 */
public class ActionCode {
    public static final int FIRST_FRAME = 8001;
    public static final int PAUSE = 8002;

    public static boolean isErrExitAction(int code) {
        return code >= 1000 && code < 2000;
    }
}
