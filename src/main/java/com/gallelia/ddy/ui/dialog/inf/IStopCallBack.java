/*
 * No-argument callback for confirming the low-time prompt to recharge.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 时长不足提示框确认（去充值）的回调
 */
public interface IStopCallBack {
    void callback();
}
