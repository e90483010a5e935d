/*
 * Fetches the device group list for the logged-in user over HTTP and hands the result to
 * subscribers through the default EventBus instead of a callback. requestGroupsDataToSer builds
 * one helper on first use, attaches a listener and posts the request. destory stops the helper's
 * running request. Failures are only logged, so subscribers to the success event hear nothing when
 * a fetch fails.
 */
package com.gallelia.ddy.ui.ysj.model;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.bean.request.DeviceGroupRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 向服务器取云机分组列表，成功后发出 MyEvent.GetGroupDataSuccessEvent
 */
public class GroupManageActivityModel {
    /**
     * Created on the first request and reused after that. Its TypeToken makes the response parse
     * as a wrapper around a list of GroupInfo.
     */
    private ActivityHttpHelper<BaseResultWrapper<List<GroupInfo>>> mHttpHelper;

    public void requestGroupsDataToSer() {
        try {
            if (mHttpHelper == null) {
                TypeToken<BaseResultWrapper<List<GroupInfo>>> typeToken = new TypeToken<BaseResultWrapper<List<GroupInfo>>>() {
                };
                mHttpHelper = new ActivityHttpHelper<>(typeToken);
            }
            DeviceGroupRequest request = new DeviceGroupRequest();
            request.UCID = LoginManager.getInstance().getUCID();
            mHttpHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object object) {
                    BaseResultWrapper<List<GroupInfo>> wrapper = (BaseResultWrapper<List<GroupInfo>>) object;
                    if (wrapper != null && wrapper.code == 1) {
                        // A success code of 1 with null data still posts an event, carrying an
                        // empty list, so subscribers can clear what they show.
                        List<GroupInfo> groups = wrapper.data == null ? new ArrayList<GroupInfo>() : wrapper.data;
                        EventBus.getDefault().post(new MyEvent.GetGroupDataSuccessEvent(groups));
                    } else {
                        CLog.d(GroupManageActivityModel.class.getSimpleName(), "获取设备分组失败");
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    CLog.d(GroupManageActivityModel.class.getSimpleName(), "获取设备分组失败");
                }
            });
            // Any exception while building or sending the request is caught below and printed, and
            // in that case no event is posted.
            mHttpHelper.sendPostRequest(new HttpConstants().ORDERGROUP_SINGLE_GROUP_LIST,
                    new BaseHttpRequest().toMapPrames(request), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        if (mHttpHelper != null) {
            mHttpHelper.stopRequest();
        }
    }
}
