package com.zalrezo.ddy.media.oksocket;

/**
 * Heartbeat of a control channel for the device token.
 */
public class PulseDataBean {
    private final String token;

    public PulseDataBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
