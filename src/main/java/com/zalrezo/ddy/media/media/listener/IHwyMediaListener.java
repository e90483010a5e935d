/*
 * Callbacks a stream reports through: frame rate, frame time, ping and traffic for display,
 * first-frame and connection outcomes with the socket ConnectionInfo or error text, refusal codes,
 * remaining packet length, and close.
 */
package com.zalrezo.ddy.media.media.listener;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public interface IHwyMediaListener {

    /**
     * 视图
     */

    //显示fps
    void showFPS(String fps);

    //显示流帧时间

    void upFrameTime(long frameTime);

    //显示网络Ping
    void showPing(String ping);

    //显示流量
    void upTraffic(long uploadTraffic, long downTraffic);

    // 流媒体第一帧显示出来了
    void mediaFirstFrameSuccess(ConnectionInfo connectionInfo);

    /**
     * 流媒体服务
     */
    //流媒体拒绝链接
    void MediaConnectRefuse(int errno, String text);

    //视频封包剩余长度显示
    void showLeftPacketLength(int leftlength, int mark);


    //流媒体关闭
    void mediaCloseSuccess();

    //链接成功
    void mediaConnectSuccess();

    // 链接失败
    void mediaConnectError(final String errText);
}
