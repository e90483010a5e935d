package com.zalrezo.ddy.media.beaninner;

/**
 * The user and session data sent to the cloud phone ("userInfo" command), with the addresses of
 * the live session.
 */
public class XBYUserInfo {
    public long OrderId;
    public String UCID;
    public String Channel;
    public String comment;
    public int ddyVerCode;
    public boolean isNewUser;
    public boolean isWebRTC;
    public String signalServerAddr;
    public String stunServerAddr;
    public String ctrlWebSocketAddress;
}
