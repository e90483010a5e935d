/*
 * Sends group create, rename and delete requests as HTTP POSTs. Each method builds a request bean,
 * converts it with BaseHttpRequest.toMapPrames, attaches the caller's listener to a helper, and
 * posts to the matching HttpConstants endpoint with the shared post timeout. Helpers are created
 * lazily on first use and then reused. Rename and delete share httpRenameGroupHelper. destory
 * stops whichever helpers exist, so it can be called before any request was made.
 */
package com.gallelia.ddy.ui.ysj.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.bean.request.CreateMobilePacketRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.request.RenameGroupInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.CreateMobilePacketResponeInfo;

public class CreateMobilePacketDialogModel {
    /**
     * Created on the first loadToSer and kept for later calls. Its TypeToken tells it to parse
     * responses as a BaseResultWrapper of CreateMobilePacketResponeInfo.
     */
    private ActivityHttpHelper<BaseResultWrapper<CreateMobilePacketResponeInfo>> httpHelper;
    /**
     * Used by both renameGroup and deleteGroup, so it holds the listener passed by whichever of
     * those ran last.
     */
    private ActivityHttpHelper<BaseResultWrapper<CreateMobilePacketResponeInfo>> httpRenameGroupHelper;

    /**
     * orderIds is a single string passed through unchanged. Any exception while building or
     * sending is printed and swallowed, so the caller never sees it.
     */
    public void loadToSer(IUIDataListener iuiDataListener, String groupName, String orderIds){
        try {
            if(httpHelper == null){
                TypeToken<BaseResultWrapper<CreateMobilePacketResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<CreateMobilePacketResponeInfo>>() {
                };
                httpHelper = new ActivityHttpHelper<>(typeToken);
            }

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            CreateMobilePacketRequestInfo createMobilePacketRequestInfo = new CreateMobilePacketRequestInfo();
            createMobilePacketRequestInfo.GroupName = groupName;
            createMobilePacketRequestInfo.OrderIDs = orderIds;
            // The listener is set before the send so that this request's results go to the current
            // caller.
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().ORDER_GROUP_CREATE_GROUP,
                    baseHttpRequest.toMapPrames(createMobilePacketRequestInfo),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The null checks skip helpers that were never created because their request was never made.
     */
    public void destory(){
        if(httpHelper != null)
            httpHelper.stopRequest();

        if(httpRenameGroupHelper != null)
            httpRenameGroupHelper.stopRequest();
    }

    /**
     * Only GroupID is taken from groupInfo. A null groupInfo throws inside the try and is only
     * printed.
     */
    public void renameGroup(String name, GroupInfo groupInfo, IUIDataListener iuiDataListener) {
        try {
            if(httpRenameGroupHelper == null){
                TypeToken<BaseResultWrapper<CreateMobilePacketResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<CreateMobilePacketResponeInfo>>() {
                };
                httpRenameGroupHelper = new ActivityHttpHelper<>(typeToken);
            }

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            RenameGroupInfo renameGroupInfo = new RenameGroupInfo();
            renameGroupInfo.GroupName = name;
            renameGroupInfo.GroupID = groupInfo.GroupID;
            httpRenameGroupHelper.UpdateUIDataListener(iuiDataListener);
            httpRenameGroupHelper.sendPostRequest(new HttpConstants().ORDER_GROUP_RENAME_GROUP,
                    baseHttpRequest.toMapPrames(renameGroupInfo),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Posts the same RenameGroupInfo shape as renameGroup, with name and GroupID, but to the
     * delete endpoint.
     */
    public void deleteGroup(String name, GroupInfo groupInfo, IUIDataListener iuiDataListener) {
        try {
            if(httpRenameGroupHelper == null){
                TypeToken<BaseResultWrapper<CreateMobilePacketResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<CreateMobilePacketResponeInfo>>() {
                };
                httpRenameGroupHelper = new ActivityHttpHelper<>(typeToken);
            }

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            RenameGroupInfo renameGroupInfo = new RenameGroupInfo();
            renameGroupInfo.GroupName = name;
            renameGroupInfo.GroupID = groupInfo.GroupID;
            httpRenameGroupHelper.UpdateUIDataListener(iuiDataListener);
            httpRenameGroupHelper.sendPostRequest(new HttpConstants().ORDER_GROUP_DELETE_GROUP,
                    baseHttpRequest.toMapPrames(renameGroupInfo),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
