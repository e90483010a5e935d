/*
 * The presenter takes the typed code; the view supplies a context and shows the success or failure
 * text.
 */
package com.gallelia.ddy.ui.my.contract;

import android.content.Context;

/**
 * 兑换码弹窗的V与P
 */
public interface ExchangeCardDialogContract {
    interface IView {
        void success(String msg);

        void failed(String failedMsg);

        Context getMyContext();
    }

    interface IPresenter {
        void load(String redeemCode);

        void destory();
    }
}
