package com.zalrezo.ddy.media.media.listener;

/**
 * Events of the control channel (touch, keys, commands).
 */
public interface IHwyControlListener {
    void controlConnectSuccess();

    void controlResponse(String msg);

    void controlCloseSuccess();

    void controlConnectError(String errorMsg);
}
