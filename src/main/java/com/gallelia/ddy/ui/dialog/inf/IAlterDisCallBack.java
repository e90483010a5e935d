/*
 * One-method callback that receives the edited remark text on confirm.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 修改备注确认后的回调
 */
public interface IAlterDisCallBack {
    void callback(String text);
}
