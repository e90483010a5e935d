/*
 * Sends device batch requests as HTTP POSTs: fetching a group's order list, starting, closing and
 * deleting orders in bulk, and attaching orders to a group. Every method follows one pattern. It
 * creates its helper with a response TypeToken on first use, fills a request bean, sets the
 * caller's listener on the helper, then posts the bean's map form with the shared post timeout.
 * Each operation keeps its own helper field, and destory stops all five. Exceptions thrown while
 * preparing or sending are printed, not rethrown.
 */
package com.gallelia.ddy.ui.ysj.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.ysj.bean.request.BatchCloseOrderRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.request.BatchDelectOrderRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.request.BatchStartOrderRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.request.GroupOrderListRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.request.MobilePacketOrderRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.BatchCloseOrderResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.BatchDelectOrderResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.GroupOrderListResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.MobilePacketOrderResponeInfo;

/**
 * 手机批量管理相关
 */

public class DeviceBatchManageActivityModel {


    /**
     * Raw ActivityHttpHelper fields. Each one's response type is fixed only by the TypeToken
     * passed when it is first created.
     */
    private ActivityHttpHelper httpHelper_BatchStartOrders;
    private ActivityHttpHelper httpHelper_BatchCloseOrders;
    private ActivityHttpHelper httpHelper_BatchDelectOrders;
    private ActivityHttpHelper httpHelper_GroupOrderList;
    private ActivityHttpHelper httpHelper_mobilePacketOrders;

    /**
     * Only GroupID is set on the request. GroupName, IsShowAllOrder, OrderType and OrderID keep
     * their Java defaults: null, false, null and 0.
     */
    public void loadToSer_GetGroupOrderList(IUIDataListener iuiDataListener, long groupId) {
        try {
            if(httpHelper_GroupOrderList == null){
                TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>>() {
                };
                httpHelper_GroupOrderList = new ActivityHttpHelper<>(typeToken);
            }

            GroupOrderListRequestInfo info = new GroupOrderListRequestInfo();
            info.GroupID = groupId;

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper_GroupOrderList.UpdateUIDataListener(iuiDataListener);
            // The request bean is rebuilt on every call, while the helper persists across calls.
            httpHelper_GroupOrderList.sendPostRequest(new HttpConstants().ORDER_GROUP_ORDER_LIST,
                    baseHttpRequest.toMapPrames(info),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * OrderIDs is one string passed through as is. The response is parsed as a
     * GroupOrderListResponeInfo wrapper.
     */
    public void loadToSer_BatchStartOrders(IUIDataListener iuiDataListener, String OrderIDs) {
        try {
            if(httpHelper_BatchStartOrders == null){
                TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>>() {
                };
                httpHelper_BatchStartOrders = new ActivityHttpHelper<>(typeToken);
            }
            BatchStartOrderRequestInfo info = new BatchStartOrderRequestInfo();
            info.OrderIDs = OrderIDs;
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper_BatchStartOrders.UpdateUIDataListener(iuiDataListener);
            httpHelper_BatchStartOrders.sendPostRequest(new HttpConstants().HWYORDER_BATCH_START,
                    baseHttpRequest.toMapPrames(info),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Works like the start call, but posts to the batch-end endpoint and parses a
     * BatchCloseOrderResponeInfo wrapper.
     */
    public void loadToSer_BatchCloseOrders(IUIDataListener iuiDataListener, String OrderIDs) {
        try {
            if(httpHelper_BatchCloseOrders == null){
                TypeToken<BaseResultWrapper<BatchCloseOrderResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<BatchCloseOrderResponeInfo>>() {
                };
                httpHelper_BatchCloseOrders = new ActivityHttpHelper<>(typeToken);
            }
            BatchCloseOrderRequestInfo info = new BatchCloseOrderRequestInfo();
            info.OrderIDs = OrderIDs;
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper_BatchCloseOrders.UpdateUIDataListener(iuiDataListener);
            httpHelper_BatchCloseOrders.sendPostRequest(new HttpConstants().HWYORDER_BATCH_END,
                    baseHttpRequest.toMapPrames(info),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Sent through the helper stored in httpHelper_mobilePacketOrders, created here with a
     * BatchDelectOrderResponeInfo type. The single OrderID string goes into OrderIDs.
     */
    public void loadToSer_BatchDelectOrders(IUIDataListener iuiDataListener, String OrderID){
        try {
            if(httpHelper_mobilePacketOrders == null){
                TypeToken<BaseResultWrapper<BatchDelectOrderResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<BatchDelectOrderResponeInfo>>() {
                };
                httpHelper_mobilePacketOrders = new ActivityHttpHelper<>(typeToken);
            }
            BatchDelectOrderRequestInfo info = new BatchDelectOrderRequestInfo();
            info.OrderIDs = OrderID;

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper_mobilePacketOrders.UpdateUIDataListener(iuiDataListener);
            httpHelper_mobilePacketOrders.sendPostRequest(new HttpConstants().HWYORDER_BATCH_DELECT,
                    baseHttpRequest.toMapPrames(info),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Sends orderId and groupId to the attach-to-group endpoint through the helper stored in
     * httpHelper_BatchDelectOrders, typed for MobilePacketOrderResponeInfo. That field is created
     * and used only by this method, so no helper is shared.
     */
    public void loadToSer_MobilePacketOrders(IUIDataListener iuiDataListener, String orderId, long groupId){
        try {
            if(httpHelper_BatchDelectOrders == null){
                TypeToken<BaseResultWrapper<MobilePacketOrderResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<MobilePacketOrderResponeInfo>>() {
                };
                httpHelper_BatchDelectOrders = new ActivityHttpHelper<>(typeToken);
            }
            MobilePacketOrderRequestInfo info = new MobilePacketOrderRequestInfo();
            info.OrderIDs = orderId;
            info.GroupID = groupId;

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper_BatchDelectOrders.UpdateUIDataListener(iuiDataListener);
            httpHelper_BatchDelectOrders.sendPostRequest(new HttpConstants().ORDER_GROUP_BATCH_ATTACH_GROUP,
                    baseHttpRequest.toMapPrames(info),
                    MyValues.getInstance().getPostTimeOut());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stops every helper that was created. The null checks skip operations that were never called.
     */
    public void destory(){
        if(httpHelper_GroupOrderList != null)
            httpHelper_GroupOrderList.stopRequest();

        if(httpHelper_BatchStartOrders != null)
            httpHelper_BatchStartOrders.stopRequest();

        if(httpHelper_BatchCloseOrders != null)
            httpHelper_BatchCloseOrders.stopRequest();

        if(httpHelper_BatchDelectOrders != null)
            httpHelper_BatchDelectOrders.stopRequest();

        if(httpHelper_mobilePacketOrders != null)
            httpHelper_mobilePacketOrders.stopRequest();

    }
}
