/*
 * Declares the two presenter entry points for the cloud-machine list: an ordinary load and a
 * refresh load.
 */
package com.gallelia.ddy.ui.ysj.contract;

import com.gallelia.ddy.tools.base.IBasePresenter;

/**
 * 云机列表
 */
public interface YSJListviewContract {

    interface IPresenter extends IBasePresenter {
        void load();

        void refreshLoad();
    }
}
