/*
 * Two callbacks for a dialog's confirm and cancel choices.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 确认/取消提示框的回调
 */
public interface ICommonTipCallBack {
    void onOK();

    void onCancel();
}
