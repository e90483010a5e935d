package com.zalrezo.ddy.media.media.listener;

/**
 * Called when a media player is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared();
}
