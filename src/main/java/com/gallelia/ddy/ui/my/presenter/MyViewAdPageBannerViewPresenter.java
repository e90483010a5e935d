/*
 * Drives an auto-rotating ad banner. initData copies the ad list from ADManager into the view and
 * starts a timer when there are two or more ads. Each timer tick moves the pager one page and
 * schedules the next tick. The timer is a Handler message with what value 1 that holds the
 * presenter weakly, so pausing, restarting and clearing the loop all work by removing or posting
 * that message.
 */
package com.gallelia.ddy.ui.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.ui.my.contract.MyViewAdPageBannerViewContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告自动轮询P层
 */

public class MyViewAdPageBannerViewPresenter implements MyViewAdPageBannerViewContract.IPresenter {
    private final int LOOP_DUR = 5000; // 5秒轮询切换item
    private List<AdBaseInfo> mAdInfoList = new ArrayList<>();

    private MyViewAdPageBannerViewContract.IView iView;
    private MyHandler myHandler;

    public MyViewAdPageBannerViewPresenter(MyViewAdPageBannerViewContract.IView iView) {
        this.iView = iView;
        // The no-argument Handler binds to the calling thread's Looper, so the presenter has to be
        // built on a thread that has one, normally the main thread.
        myHandler = new MyHandler(this);
    }

    /*在调用此类初始化*/
    public void initData() {
        refreshView();
    }

    // 刷新
    private void refreshView() {
        List<AdBaseInfo> dataList = ADManager.getInstance().getMyvieweAd();
        mAdInfoList.clear();
        if (dataList != null && dataList.size() > 0) {
            mAdInfoList.addAll(dataList);
        }
        // Clears any pending tick before reloading, so a refresh never leaves two loops running.
        myHandler.removeMessages(1);
        iView.refreshDataUI(mAdInfoList);
        iView.addSelectPointUI(mAdInfoList.size(), 0);
        iView.setViewPagerForIndex(0);

        /*多于一张时开始轮播*/
        if (mAdInfoList.size() > 1) {
            myHandler.sendEmptyMessageDelayed(1, LOOP_DUR);
        }
    }

    public void jumpViewPagerSelect() {
        int selectIndex = iView.getCurrentItemIndex();
        if (mAdInfoList.size() > 0) {
            // Wraps around at the end: with 3 ads on index 2, (2+1)%3 gives 0, the first ad.
            selectIndex = (selectIndex + 1) % mAdInfoList.size();
            // 切换到下一页
            iView.setViewPagerForIndex(selectIndex);
            // 消息只有一个整数值what，这里指定代表切换广告页面Item
            myHandler.sendEmptyMessageDelayed(1, LOOP_DUR);// 5秒后发送消息
        }

    }

    public void jumpViewPagerUpdateTips() {
        // Computes the next index the same way as jumpViewPagerSelect and shows that ad's name,
        // without moving the pager or scheduling a tick.
        if (mAdInfoList.size() > 0) {
            int selectIndex = iView.getCurrentItemIndex();
            selectIndex = (selectIndex + 1) % mAdInfoList.size();
            iView.setAdNameForIndex(mAdInfoList.get(selectIndex));
        }
    }

    /*暂停广告轮询*/
    public void pauseLoopPlayAdImg() {
        // 清除待处理的轮播消息
        myHandler.removeMessages(1);

    }

    /*开始广告轮询*/
    public void startLoopPlayAdImg() {
        // Removing first keeps a single pending tick even if this is called while the loop is
        // already running.
        myHandler.removeMessages(1);
        myHandler.sendEmptyMessageDelayed(1, LOOP_DUR);
    }

    public void removeCallbackForHandler() {
        myHandler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a discarded presenter alive; ticks after
         * it is collected do nothing.
         */
        private WeakReference<MyViewAdPageBannerViewPresenter> homePageAdPresenterWeakReference;


        public MyHandler(MyViewAdPageBannerViewPresenter homePageAdPresenter) {
            this.homePageAdPresenterWeakReference = new WeakReference<MyViewAdPageBannerViewPresenter>(homePageAdPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            MyViewAdPageBannerViewPresenter homePageAdPresenter = homePageAdPresenterWeakReference.get();
            if (homePageAdPresenter != null) {
                homePageAdPresenter.jumpViewPagerSelect();
            }
        }
    }
}
