/*
 * Pairs the test screen with its presenter. The view only shows rows or a failure message, while
 * the presenter does the lookups and the server assignment and calls back into IView.
 */
package com.zalrezo.ddyun.contract;

import com.gallelia.ddy.tools.base.IBasePresenter;
import com.zalrezo.ddyun.bean.response.QueryOrderIdsOrDeiceIdsResponseInfo;

import java.util.List;

/**
 * 内部测试：设备号与订单号互查、给订单指定编码服务
 */
public interface HuaweiListActivityContract {

    interface IView {
        void updateDeviceOrders(List<QueryOrderIdsOrDeiceIdsResponseInfo> deviceOrders);

        void failed(String msg);
    }

    /**
     * The start and destory calls that the activity makes on create and on destroy come from
     * IBasePresenter, since they are not declared here.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * type 1 按设备号查，type 2 按订单号查；多个用逗号分隔
         */
        void queryDeviceOrders(int type, String orderIdsOrDeiceIds);

        /**
         * ipport 为空时取消指定
         */
        void setDebugOrder(long orderId, String ipport, int serverType);
    }
}
