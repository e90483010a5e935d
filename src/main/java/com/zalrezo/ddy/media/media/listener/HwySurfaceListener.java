package com.zalrezo.ddy.media.media.listener;

/**
 * Called when the video surface is ready or gone.
 */
public interface HwySurfaceListener {
    void onSurfaceCreated();

    void onSurfaceDestroyed();
}
