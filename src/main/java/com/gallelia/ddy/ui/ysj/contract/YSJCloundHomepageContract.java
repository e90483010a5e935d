/*
 * Contract between the view, model and presenter of one cloud device's page. The presenter's
 * actions take an order id from the view. The model's requests take an order id and answer through
 * IUIDataListener, and results come back to the view through callbacks such as reFresh,
 * ShowInfoLog and the failure hooks. Notices work differently: the request takes a Handler and a
 * device host string and answers through IOrderNoticeLisener.
 */
package com.gallelia.ddy.ui.ysj.contract;

import android.content.Context;
import android.os.Handler;

import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.HookLogInfo;
import com.gallelia.ddy.ui.ysj.presenter.FunctionRedHelper;

import java.util.List;

/**
 * 云手机单台设备的操作：备注、详情、重启、结束、日志、删除、通知
 */
public interface YSJCloundHomepageContract {

    interface IView {
        void alterRelete();

        void getDeatil(boolean isAlter);

        void stopFail();

        void ShowInfoLog(List<HookLogInfo> logs);

        /**
         * Receives a whole OrderInfoRespone, unlike the other view callbacks, which carry no order
         * data or only logs.
         */
        void reFresh(OrderInfoRespone info);

        void detailFail();

        Context getCurrentContext();
    }

    interface IModel {

        /**
         * 通知请求的结果；无论成败最后都会调 finish
         */
        interface IOrderNoticeLisener {
            void success(OrderNoticeInfo info);

            void error();

            void finish();
        }

        void sendOrderDetialRequest(IUIDataListener listener, long orderId);

        /**
         * The only model request that carries a remark besides the order id.
         */
        void sendGetRequest(IUIDataListener listener, long orderId, String remark);

        void sendStopRequest(IUIDataListener listener, long orderId);

        void sendLogRequest(IUIDataListener listener, long orderId);

        void sendDeleteRequest(IUIDataListener listener, long orderId);

        void sendDontShowExpireRemindRequest(IUIDataListener listener, long orderId);

        /**
         * The only model request keyed by a host string instead of an order id, and the only one
         * that needs a Handler.
         */
        void sendNoticeRequest(Handler handler, IOrderNoticeLisener listener, String deviceTcpHost);

        /**
         * A delete call separate from sendDeleteRequest; both take only an order id.
         */
        void deleteExpireOrder(IUIDataListener listener, long orderId);
    }

    interface IPresenter extends IBasePresenter {
        void sendAlterRequest(long orderId, String remark);

        void sendDetail(long orderId);

        void sendRestart(long orderId);

        void sendStop(long orderId);

        void sendOrderLog(long orderId);

        void sendOrderDelete(long orderId);

        void sendDontShowExpireRemind(long orderId);

        /**
         * Takes the whole OrderInfoRespone and a Handler rather than an id, and reports through
         * FunctionRedHelper's callback instead of the view.
         */
        void checkFunctionRed(Handler handler, OrderInfoRespone info, FunctionRedHelper.IFunctionRedCallback callback);
    }
}
