/*
 * Contract for the group management page. The presenter loads groups and deletes one GroupInfo.
 * The view receives the whole list through setData or one changed group through updateData, and
 * supplies a Context.
 */
package com.gallelia.ddy.ui.ysj.contract;

import android.content.Context;

import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import java.util.List;

/**
 * 分组管理
 */
public interface GroupManagerActivityConstract {

    interface IView {
        Context getContext();

        void setData(List<GroupInfo> groupInfoList);

        void updateData(GroupInfo groupInfo);
    }

    interface IPresenter extends IBasePresenter {
        void load();

        void deleteGroup(GroupInfo groupInfo);
    }
}
