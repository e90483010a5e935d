/*
 * Callbacks through which a live session reports to its owner: action codes with messages, screen
 * rotation, stream statistics such as fps, ping, queued packets, traffic and frame time, clipboard
 * text, notices and broadcasts.
 */
package com.zalrezo.ddy.media.media.listener;

import com.zalrezo.ddysdk.order.base.bean.NoticeSyncInfo;

/**
 * What the live session (IHwyManager) reports to its owner.
 */
public interface IHwyManagerListener {
    void actionCodeCallback(int code, String msg);

    void autoRotateScreen(int rotate);

    void upFps(String fps);

    void upPing(String pingRtt);

    void upLeftPacketLength(int audioLeft, int videoLeft);

    void upConnTimes(long totalMSecond);

    void upClipboard(String text);

    void upNoticeSyncInfo(NoticeSyncInfo noticeSyncInfo);

    void upTraffic(long audioTraffic, long videoTraffic);

    void upFrameTime(long frameTime);

    void refreshOrder();

    void upMsgBroadcast(String tag, String broadcast);
}
