/*
 * Single callback that receives a key code; IHwyControl inherits it.
 */
package com.zalrezo.ddy.media.media.listener;

public interface OnKeyEventListener {
    /**
     * 按键事件回调
     * @param keyCode
     */
    void onKeyEvent(int keyCode);
}
