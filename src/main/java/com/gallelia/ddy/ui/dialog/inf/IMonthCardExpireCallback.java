/*
 * No-argument callback run after the month-card expiry dialog closes.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 月卡到期提示框关闭后的回调
 */
public interface IMonthCardExpireCallback {
    void callback();
}
