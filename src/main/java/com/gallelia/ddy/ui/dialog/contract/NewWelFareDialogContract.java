/*
 * Splits the new-user welfare dialog into a presenter that claims it and a view that shows the
 * result and lends its Context.
 */
package com.gallelia.ddy.ui.dialog.contract;

import android.content.Context;

/**
 * 新人福利弹窗的MVP约定
 */
public interface NewWelFareDialogContract {
    interface IView {
        void getWelfareSuccess();

        void getWelfareFailed();

        Context getMyContext();
    }

    interface IPresenter {
        void loadGetNewUserWelfare();

        void start();

        void destory();
    }
}
