/*
 * Splits the welcome screen into a view and a presenter. The view exposes its widgets, intent
 * extras and a context. The presenter drives the countdown, the ad display, the daily show counts,
 * the device info upload and the move to the main screen.
 */
package com.gallelia.ddy.ui.welcome.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/***
 * 欢迎界面的contract
 */
public interface WelcomeActivityContract {

    interface IView {


        void timeShow(long j);

        /**
         * 提供一个上下文给p层做一些查询工作。 怕P层直接调用 View 的context 有内存泄漏的风险，
         *
         * @return
         */
        Context getCurrentContext();

        void showAdView(String url);

        void closeActivity();

        Bundle getIntentBundle();

        ImageView getWelcomeIv();

        RelativeLayout getAdContainer();
    }


    interface IPresenter {

        void startCountDown();

        void enterMainActivity();

        /**
         * 展示welcomeIv
         *
         * @param isForceLoadGuide 是否强制加载欢迎页
         */
        void showWelcomeImgToView(boolean isForceLoadGuide);

        void adClickEvent(View view);

        void addShowTimes();

        /**
         * Works as a pair with addShowTimes: that method records one display, and this one reads
         * the count for the current day.
         */
        int getTodayShowTimes();

        void onDestory();

        void onStart();

        void informationUpload();

        void finishGetPreset();
    }


}
