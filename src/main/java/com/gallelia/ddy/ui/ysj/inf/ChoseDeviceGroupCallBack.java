/*
 * Callback that carries the name and id of the group the user picked.
 */
package com.gallelia.ddy.ui.ysj.inf;

/**
 * 选中分组的回调
 */
public interface ChoseDeviceGroupCallBack {
    void callBack(String name, long groupId);
}
