/*
 * The view hands the presenter its list widget and a context, so the presenter fills the list
 * itself. load and refreshLoad fetch the data, and errors come back as text.
 */
package com.gallelia.ddy.ui.my.contract;

import android.content.Context;

import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.ui.widget.recyclerview.DefaultCusPAARecyclerView;

/**
 * 公告消息列表的V与P
 */
public interface NoticeMsgViewContract {
    interface IView {
        DefaultCusPAARecyclerView getList();

        Context getMyContext();

        void failed(String failedMsg);
    }

    interface IPresenter extends IBasePresenter {
        void load();

        void refreshLoad();
    }
}
