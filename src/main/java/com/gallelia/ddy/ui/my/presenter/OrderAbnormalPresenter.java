/*
 * Loads an order list for display and sends order reminder settings. requestData asks
 * YSJIndextViewModel for orders and passes the order list to the view, while setMsgRemind hands
 * the checked entries to OrderAbnormalModel. Neither path calls the view on failure: a non-1 reply
 * with a message shows a long toast, and a transport error is only printed.
 */
package com.gallelia.ddy.ui.my.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderlistResponeInfo;
import com.gallelia.ddy.ui.my.bean.request.RemindRequestInfo;
import com.gallelia.ddy.ui.my.contract.OrderAbnormalContract;
import com.gallelia.ddy.ui.my.model.OrderAbnormalModel;
import com.gallelia.ddy.ui.ysj.model.YSJIndextViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常订单
 */

public class OrderAbnormalPresenter {

    private OrderAbnormalContract.IView iView;
    private OrderAbnormalModel mOrderAbnormalModel;
    private YSJIndextViewModel mModel;

    /**
     * Both models are created here, one for each kind of request, and they live as long as the
     * presenter.
     */
    public OrderAbnormalPresenter(OrderAbnormalContract.IView iView) {
        this.iView = iView;
        mOrderAbnormalModel = new OrderAbnormalModel();
        mModel = new YSJIndextViewModel();
    }

    public void requestData() {
        mModel.sendGetRequest(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BaseResultWrapper<OrderlistResponeInfo> resultWrapper = (BaseResultWrapper<OrderlistResponeInfo>) object;
                if (null != resultWrapper && resultWrapper.code == 1) {
                    // A successful reply without data leaves the view untouched.
                    if (null != resultWrapper.data) {
                        List<OrderInfoRespone> infolist = resultWrapper.data.getOrderList();
                        iView.setListData(infolist);

                    }
                } else if (null != resultWrapper && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                exception.printStackTrace();
            }
        }, 2, -1L);
    }

    /**
     * 取消请求
     */
    public void destroy() {
        // Only the order-list model is released here; this method does not touch the reminder
        // model.
        if (mModel != null) {
            mModel.destory();
        }
    }

    /**
     * 设置订单提醒
     *
     * @param checkedList
     */
    public void setMsgRemind(ArrayList<RemindRequestInfo> checkedList) {
        mOrderAbnormalModel.setMsgRemind(checkedList, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
                // Success is silent; a toast appears only when the code is not 1 and the server
                // sent a message.
                if (null != resultWrapper && resultWrapper.code != 1 && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }
}
