/*
 * Splits the daily welfare dialog into a view showing loading, received, ad, no-device and
 * device-received states, and a presenter that fetches and claims.
 */
package com.gallelia.ddy.ui.dialog.contract;

/**
 * 每日福利弹窗的MVP约定
 */
public interface DailyWelFareDialogContract {
    interface IView {
        void showLoading();

        void hideLoading();

        void showReceivedView();

        void showAdView(String imgUrl);

        void showNoDeviceView();

        void showGetDeviceSuccessView();
    }

    interface IPresenter {
        void getDayWelFareInfo();

        void receiveDayWelfare();

        void start();

        void destory();
    }
}
