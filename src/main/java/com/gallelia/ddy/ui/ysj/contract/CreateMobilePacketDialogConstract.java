/*
 * Contract between the group dialog's view and presenter. The presenter's load takes a group name
 * and one order ids string; the view supplies a Context and receives success or failure with a
 * message.
 */
package com.gallelia.ddy.ui.ysj.contract;

import android.content.Context;

import com.gallelia.ddy.tools.base.IBasePresenter;

/**
 * 创建/修改云机分组对话框
 */
public interface CreateMobilePacketDialogConstract {

    interface IView {
        Context getMyContext();

        void success(String msg);

        void failed(String msg);
    }

    interface IPresenter extends IBasePresenter {
        void load(String groupName, String orderIds);
    }
}
