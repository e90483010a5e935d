/*
 * The presenter's load takes no arguments and reads the content and type through the view's
 * getters. The results come back to the view as success or failure text.
 */
package com.gallelia.ddy.ui.my.contract;

import com.gallelia.ddy.tools.base.IBasePresenter;

/**
 * 意见反馈的V与P
 */
public interface FeedBackActivityContract {
    interface IView {
        String getFeedBackContent();

        String getFeedBackType();

        void sumbitSuccess(String msg);

        void sumbitFailed(String failedMsg);
    }

    interface IPresenter extends IBasePresenter {
        void load();
    }
}
