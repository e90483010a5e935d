/*
 * Declares remote control of a streamed screen: touch and key input arrive as JSON through control
 * or through the inherited listener callbacks, switchCtrl sets a flag that isCanCtrl reads back,
 * and sendUserInfo pushes user info for a screen index.
 */
package com.zalrezo.ddy.media.media.listener;

import com.zalrezo.ddy.media.beaninner.XBYUserInfo;

public interface IHwyControl extends OnTouchEventListener,OnKeyEventListener {


    /**
     * 设置用户信息，控制之前必须调用此方法
     * @param userInfo
     */
    void setUserInfo(XBYUserInfo userInfo);

    /**
     * 获取用户信息
     * @return
     */
    XBYUserInfo getUserInfo();

    /**
     * 发送UserInfo给手机
     * @param screenIndex
     */
    void sendUserInfo(long screenIndex);
    /**
     * 触摸事件 和 按键事件
     */
    void control(String controlJson);

    /**
     * 切换是否可以触摸控制
     */
    void switchCtrl(boolean canCtrl);

    /**
     * 获取当前是否可以触摸控制
     */
    boolean isCanCtrl();

    /**
     * 发送透传消息
     */
    void sendCommand(String msgType, String command);

    void release();
}
