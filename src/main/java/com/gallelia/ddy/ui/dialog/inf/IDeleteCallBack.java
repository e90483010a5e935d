/*
 * No-argument callback run once the deletion has been confirmed.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 确认删除的回调
 */
public interface IDeleteCallBack {
    void callback();
}
