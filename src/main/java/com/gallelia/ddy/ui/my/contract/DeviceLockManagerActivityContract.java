/*
 * The view supplies a context and receives the outcome of closing the lock as text. The
 * presenter's load takes no arguments, and destory releases it.
 */
package com.gallelia.ddy.ui.my.contract;

import android.content.Context;

/**
 * 设备锁管理页面的V与P
 */
public interface DeviceLockManagerActivityContract {
    interface IView {
        Context getMyContext();

        void successClosedLock(String msg);

        void failedClosedLock(String failedMsg);
    }

    interface IPresenter {
        /**
         * 关闭设备锁
         */
        void load();

        void destory();
    }
}
