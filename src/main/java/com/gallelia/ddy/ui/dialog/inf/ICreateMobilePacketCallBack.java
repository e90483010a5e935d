/*
 * Called after a group has been created or renamed successfully.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 新建或重命名分组成功的回调
 */
public interface ICreateMobilePacketCallBack {
    void createMobilePacketSuccessCallback();
}
