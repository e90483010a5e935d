/*
 * Declares the stream player: init passes the context, container and prepared and surface
 * listeners each time an Activity is entered, play starts a stream from a port, URL and token, and
 * release frees it. Bitrate, audio, input mode and the touch frame size can change while it plays.
 */
package com.zalrezo.ddy.media.media.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrezo.ddy.media.bean.socket.ControlResponse;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;

public interface IHwyMedia {
    /**
     * 切换音频
     */
    void switchAudio(boolean isOpen);

    /**
     * 切换触摸事件和键盘事件
     */
    void switchControllerKeyEvent(boolean isOpen);

    void stopService();

    void setUserInfo(XBYUserInfo userInfo);

    /**
     * 每次进入到Activity,传递一下必要的参数
     */

    void init(Context context, ViewGroup container, OnPreparedListener onPrepared, HwySurfaceListener surfaceListener,   int type);

    /**
     * 播放流媒体
     */
    void play(String urlPort, String url, String tokenId, int leftfix,boolean showFrame);

    /**
     * 释放流媒体
     */
    void release();

    /**
     * 设置触摸框视频宽高
     *
     * @param videoSizeBean
     */
    void setTextureViewScreenXY(ControlResponse videoSizeBean);


    /**
     * 调整码率
     */
    void changeBitrate(int bitRate);


}
