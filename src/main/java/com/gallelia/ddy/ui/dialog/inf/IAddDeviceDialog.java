/*
 * Callback contract with two hooks: a click on batch management and a callback that receives a
 * view-status value.
 */
package com.gallelia.ddy.ui.dialog.inf;

public interface IAddDeviceDialog {
    void onClickedBatchManager();

    void showCardOrListViewCallBack(int viewStatus);
}
