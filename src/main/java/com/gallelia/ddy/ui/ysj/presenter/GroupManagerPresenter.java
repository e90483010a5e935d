/*
 * Presenter for group management. start registers it on the default EventBus, load asks the group
 * model to fetch, and the list comes back as a main-thread event instead of a callback. Deletion
 * goes through a second model with a direct listener. destory unregisters, stops both models and
 * drops the view, after which late responses are ignored.
 */
package com.gallelia.ddy.ui.ysj.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.CreateMobilePacketResponeInfo;
import com.gallelia.ddy.ui.ysj.contract.GroupManagerActivityConstract;
import com.gallelia.ddy.ui.ysj.model.CreateMobilePacketDialogModel;
import com.gallelia.ddy.ui.ysj.model.GroupManageActivityModel;

import de.greenrobot.event.EventBus;

/**
 * 分组管理：列出分组（含其它界面触发的刷新）、删除分组
 */
public class GroupManagerPresenter implements GroupManagerActivityConstract.IPresenter {
    private GroupManagerActivityConstract.IView mIView;
    private GroupManageActivityModel mModel = new GroupManageActivityModel();
    private CreateMobilePacketDialogModel mGroupModel = new CreateMobilePacketDialogModel();

    public GroupManagerPresenter(GroupManagerActivityConstract.IView iView) {
        mIView = iView;
    }

    @Override
    public void start() {
        // Guarded so that calling start again does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void load() {
        mModel.requestGroupsDataToSer();
    }

    /**
     * Fires for every GetGroupDataSuccessEvent on the bus, including fetches started elsewhere, as
     * long as this presenter is registered.
     */
    public void onEventMainThread(MyEvent.GetGroupDataSuccessEvent event) {
        if (mIView != null) {
            mIView.setData(event.mGroupInfos);
        }
    }

    @Override
    public void deleteGroup(final GroupInfo groupInfo) {
        mGroupModel.deleteGroup(groupInfo.GroupName, groupInfo, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<CreateMobilePacketResponeInfo> wrapper = (BaseResultWrapper<CreateMobilePacketResponeInfo>) o;
                if (mIView == null || wrapper == null) {
                    return;
                }
                // Code 1 removes the group from the view locally, without fetching again. Any
                // other code shows the server message when one is given.
                if (wrapper.code == 1) {
                    mIView.updateData(groupInfo);
                } else if (!TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                ToastUtils.showLong("删除分组失败！");
            }
        });
    }

    @Override
    public void destory() {
        EventBus.getDefault().unregister(this);
        mModel.destory();
        mGroupModel.destory();
        mIView = null;
    }
}
