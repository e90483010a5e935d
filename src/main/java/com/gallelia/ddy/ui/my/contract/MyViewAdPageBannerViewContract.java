/*
 * The presenter loads the ad list and runs a timed rotation that can be paused, restarted and
 * cleared of pending handler callbacks. The view shows the list and the indicator dots, reports
 * its current index, and moves to an index along with that ad's name.
 */
package com.gallelia.ddy.ui.my.contract;

import com.gallelia.ddy.bean.AdBaseInfo;

import java.util.List;

/**
 * "我的"页广告轮播的V与P
 */
public interface MyViewAdPageBannerViewContract {
    interface IView {
        void refreshDataUI(List<AdBaseInfo> adInfoList);

        void addSelectPointUI(int listSize, int selectNum);

        int getCurrentItemIndex();

        void setViewPagerForIndex(int currentItemIndex);

        void setAdNameForIndex(AdBaseInfo adInfo);
    }

    interface IPresenter {
        void initData();

        void pauseLoopPlayAdImg();

        void startLoopPlayAdImg();

        void removeCallbackForHandler();
    }
}
