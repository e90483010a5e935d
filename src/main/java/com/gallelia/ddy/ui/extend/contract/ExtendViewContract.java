/*
 * View and presenter pair for extension services: load takes an order id, and the view receives
 * the resulting list through success.
 */
package com.gallelia.ddy.ui.extend.contract;

import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;

import java.util.List;

/**
 * 扩展业务的契约
 */
public interface ExtendViewContract {

    interface IView {
        void success(List<ExtendInfo> extendInfo);
    }

    interface IPresenter {
        void load(long orderID);
    }
}
