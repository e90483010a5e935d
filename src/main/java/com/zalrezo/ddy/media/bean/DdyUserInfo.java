/*
 * Plain data holder for a cloud device session: device token and identifiers, signalling, control
 * WebSocket and STUN addresses, and the WebRTC and audio switches, with audio on by default.
 */
package com.zalrezo.ddy.media.bean;

import com.zalrezo.ddy.base.bean.NoProGuard;

public class DdyUserInfo implements NoProGuard {
    public String deviceToken;
    public boolean isEncode;

    /**
     * 设备id
     */
    public String UCID;

    /**
     * 云机订单id
     */
    public long OrderId;

    public String signalServerAddr;
    public String ctrlWebSocketAddress;
    public boolean isWebRTC;
    public String stunServerAddr;

    public boolean enableAudio = true;
}
