/*
 * Reports whether claiming the new-user welfare succeeded or failed.
 */
package com.gallelia.ddy.ui.dialog.inf;

/**
 * 领取新人福利结果的回调
 */
public interface INewWelFareDialog {
    void getWelfareSuccess();

    void getWelfareFailed();
}
