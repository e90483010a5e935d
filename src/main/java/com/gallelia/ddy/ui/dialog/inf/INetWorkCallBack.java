/*
 * No-argument callback for confirming a prompt to continue.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 提示框确认（继续）的回调
 */
public interface INetWorkCallBack {
    void callback();
}
