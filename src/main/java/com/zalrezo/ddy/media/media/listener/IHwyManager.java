/*
 * Declares the top-level session API: init binds user info, a server URL, a listener, the view
 * container and an int type, and streams are then started or swapped per screen index with an SDK
 * bean. Other calls tune bitrate, audio, voice, reconnection, key events, pass-through commands
 * and touch control, and addProcessRequest registers a handler per key for SDK responses.
 */
package com.zalrezo.ddy.media.media.listener;

import android.support.annotation.IntRange;
import android.view.ViewGroup;

import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;

/**
 * The IntRange on changeBitrate marks 1000 to 3000 inclusive for lint checks only; it does not
 * reject other values at runtime.
 */
public interface IHwyManager {

    /**
     * 进入此类应该进行的初始化
     */

    void init(XBYUserInfo userInfo, String url, IHwyManagerListener managerListener, ViewGroup viewGroup,int type);

    /**
     * 播放一个新的流
     */
    void playMedia(long screenIndex, MWYSdkBean sdkBean);

    /**
     * 切换一个新的流
     */
    void changeMedia(long screenIndex, MWYSdkBean sdkBean);

    /**
     * 更改流清晰度
     *
     * @param bitRate
     */
    void changeBitrate(@IntRange(from = 1000, to = 3000) int bitRate);

    /**
     * 停止连接
     */
    void stopService();

    /**
     * 设置失败以后是否开启重连
     *
     * @param mReConnect
     */
    void setReConnect(boolean mReConnect);

    /**
     * 切换音频
     *
     * @param isOpen
     */
    void switchAudio(boolean isOpen);

    /**
     * 切换语音
     *
     * @param isOpen
     */
    void switchVoice(boolean isOpen);

    /**
     * 执行按键事件
     */
    void doKeyEvent(long screenIndex, int keyCode);

    /**
     * 发送透传消息
     */
    void sendCommand(String msgType, String command);

    /**
     * 切换触摸事件和键盘事件
     */

    void switchControllerKeyEvent(boolean isOpen);

    /**
     * 切换是否可以触摸控制
     */
    void switchCtrl(boolean canCtrl);

    /**
     * 获取当前是否可以触摸控制
     */
    boolean isCanCtrl();
    /**
     * 添加路径对应的SDK返回的数据
     */
    void addProcessRequest(String key, IHwySdkFuncProcess process);
}
