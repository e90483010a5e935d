/*
 * Declares the two sides of a tabbed discovery screen. The presenter decides from the channel
 * whether the custom tab and the search box are shown, hands out a BasicFragment for each tab
 * position, and is told when tabs are selected or unselected. The view exposes its FragmentManager
 * and the calls that toggle those widgets.
 */
package com.gallelia.ddy.ui.manage.contract;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;
import com.gallelia.ddy.tools.base.activity.BasicFragment;

public interface FragmentDiscoveryContract
{
    /**
     * selectTab takes the TextView itself, so the caller styles one specific tab label rather than
     * passing a position.
     */
    interface IView extends IBaseView<IPresenter>
    {
        /**
         * 获取 FragmentManager
         *
         * @return
         */
        FragmentManager providerFragmentManager();

        /**
         * 是否显示自定义Tab
         *
         * @param visible
         */
        void showTabVisible(boolean visible);

        /**
         * 是否显示搜索框
         *
         * @param show
         */
        void showLayoutSearch(boolean show);

        /**
         * 选中/取消选中Tab
         *
         * @param textView
         * @param select
         */
        void selectTab(TextView textView, boolean select);
    }


    interface IPresenter extends IBasePresenter
    {
        /**
         * Tag names for the strategy page and the game dispatch page; keep them distinct, since
         * each one names a single page.
         */
        String STRATEGY_FRAGMENT_TAG = "STRATEGY_FRAGMENT_TAG";
        String GAME_DISPATCH_FRAGMENT_TAG = "GAME_DISPATCH_FRAGMENT_TAG";


        /**
         * view 根据 渠道是否显示Tab
         *
         * @param showTab
         */
        void configurateViewByChannel(boolean showTab);

        /**
         * 根据位置返回Fragment
         *
         * @return
         */
        BasicFragment getFragment(int position);

        /**
         * Tab Selected
         *
         * @param tabPosition
         */
        void onTabSelected(int tabPosition);

        /**
         * Tab Unselected
         *
         * @param tabPosition
         */
        void onTabUnselected(int tabPosition);

    }


}
