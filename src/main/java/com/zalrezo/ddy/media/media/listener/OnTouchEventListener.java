package com.zalrezo.ddy.media.media.listener;

/**
 * Receives a touch event as the JSON text of SocketHelper.getTouchEventJson.
 */
public interface OnTouchEventListener {
    void onTouch(String data);
}
