/*
 * Only the model side is defined: two calls that send an OrderReceiptRequestInfo, one as a normal
 * receipt and one as an error receipt, each answering through IUIDataListener.
 */
package com.gallelia.ddy.ui.ysj.contract;

import com.zalrezo.ddy.media.bean.OrderReceiptRequestInfo;
import com.zalrezo.ddy.net.inf.IUIDataListener;

/**
 * 可视化界面的回执上报
 */
public interface XBYLiveActivityConstract {

    interface IModel {
        void requestOrderReceiptType(IUIDataListener iuiDataListener, OrderReceiptRequestInfo orderReceiptRequestInfo);

        void requestErrorReceiptType(IUIDataListener iuiDataListener, OrderReceiptRequestInfo orderReceiptRequestInfo);
    }
}
