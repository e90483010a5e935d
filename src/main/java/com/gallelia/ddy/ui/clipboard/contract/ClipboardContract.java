/*
 * Defines the clipboard screen's view and presenter; the presenter's one task is copying text to
 * the clipboard of the device behind an order.
 */
package com.gallelia.ddy.ui.clipboard.contract;

import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;

public interface ClipboardContract {
    interface IView extends IBaseView<IPresenter> {

    }

    interface IPresenter extends IBasePresenter {
        void setToClipboard(DdyOrderInfo ddyOrderInfo, String content);
    }
}
