/*
 * Splits the nickname dialog into a view that is told of success or failure and a presenter that
 * sends the new name.
 */
package com.gallelia.ddy.ui.my.contract;

/**
 * 修改昵称弹窗的V与P
 */
public interface AmendNickDialogContract {
    interface IView {
        void amendSuccess(String msg);

        void amendFailed(String failedMsg);
    }

    interface IPresenter {
        void load(String nickName);

        void destory();
    }
}
