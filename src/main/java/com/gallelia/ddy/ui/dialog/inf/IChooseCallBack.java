/*
 * Callback receiving the name and id of the chosen group.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 选择了分组的回调
 */
public interface IChooseCallBack {
    void callback(String groupName, long groupId);
}
