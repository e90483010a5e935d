/*
 * Pairs the featured-page presenter with a view that also reports load states. The presenter's
 * load-completed flag decides whether GameDiscoveryFragment shows the loading state when a new
 * load starts.
 */
package com.gallelia.ddy.ui.manage.contract;

import com.base.widget.inf.ILoadViewState;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;
import com.gallelia.ddy.ui.manage.bean.response.GameDiscoveryResponseInfo;

public interface GameDiscoveryContract
{
    interface IPresenter extends IBasePresenter
    {

        /**
         * get game data list
         */
        public void getData();

        /**
         * is load completed
         *
         * @return
         */
        public boolean isLoadCompleted();


        /**
         * The view sets this to true in onLoadComplete and to false in onLoadFailed or
         * onLoadEmpty.
         */
        public void setLoadCompleted(boolean complete);

    }

    interface IView extends IBaseView<IPresenter>, ILoadViewState
    {


        void loadData(GameDiscoveryResponseInfo response);

    }
}
