package com.zalrezo.ddy.media.bean;

/**
 * Video stream parameters sent to the cloud phone before the WebRTC offer.
 */
public class MultiVideoParams {
    public String servermsg;
    public String param;
    public int bitrate;
}
