/*
 * Drives the splash screen: it chooses between a Pangle splash ad and a plain countdown, counts
 * today's splash-ad showings, and leaves for the main screen when done. The constructor only
 * prepares a 6-second timer; finishGetPreset either loads the SDK splash ad for position 1001 or
 * falls back to normalAd, which builds and starts a 3-second timer. Each tick passes the remaining
 * milliseconds to the view, and either the timer's finish or enterMainActivity ends in toHome,
 * which opens the main activity and closes this one. The daily count lives in SPUtils under
 * "today_ad_show_times" as "yyyy-MM-dd,count".
 */
package com.gallelia.ddy.ui.welcome.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.common.antifraud.functionlality.ReadCpuTool;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.TimeUtils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.pangle.PangleSdk;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.tools.utils.IntentUtils;
import com.gallelia.ddy.ui.welcome.activity.WelcomeActivity;
import com.gallelia.ddy.ui.welcome.contract.WelcomeActivityContract;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WelcomeActivityPresenter implements WelcomeActivityContract.IPresenter {

    /**
     * Holds only the latest timer built by initCountDownTimer; cancel and start act on that one.
     */
    private CountDownTimer countDownTimer;

    private WelcomeActivityContract.IView iView;


    /**
     * Lengths in milliseconds: 6000 for the constructor's timer, 3000 for the one normalAd uses,
     * and 1000 as the tick interval, so a 3000 ms timer ticks about three times before finishing.
     */
    private final long DEFAULT_TIME = 6000L;
    private final long DEFAULT_TIME_HALF = 3000L;
    private final long DEFAULT_DUR_TIME = 1000L;
    /**
     * Filled by showWelcomeImgToView when an ad is shown; normalAd resets currentADInfo to null.
     */
    private List<AdBaseInfo> mAdWelcome = null;
    private AdBaseInfo currentADInfo = null;


    public WelcomeActivityPresenter(WelcomeActivityContract.IView iView) {
        this.iView = iView;
        // default by 6s
        initCountDownTimer(DEFAULT_TIME);
    }

    private void onTickEvent(long millisUntilFinished) {
        iView.timeShow(millisUntilFinished);
    }

    private void onFinishEvent() {
        toHome();
    }

    @Override
    public void enterMainActivity() {
        // Cancelling first keeps the timer's onFinish from calling toHome a second time.
        cancelCountDownTimer();
        toHome();
    }

    private void cancelCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void adClickEvent(View v) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestory() {

        cancelCountDownTimer();
    }

    @Override
    public void showWelcomeImgToView(boolean isShowAd) {
        if (isShowAd) {
            mAdWelcome = ADManager.getInstance().getwelcomeAd();
            if (!Utils.isCollectionEmpty(mAdWelcome)) {
                Random rand = new Random();
                // nextInt(size) gives an index from 0 to size - 1, e.g. 0, 1 or 2 for three ads.
                int index = rand.nextInt(mAdWelcome.size());
                currentADInfo = mAdWelcome.get(index);
                iView.showAdView(currentADInfo.Img);
            } else {
                // An empty string tells the view there is no ad image.
                iView.showAdView("");
            }
        } else {
            iView.showAdView("");
        }
    }

    private String getTodayDate() {
        return TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    /**
     * @return 获取到今天开屏广告展示次数
     */
    @Override
    public int getTodayShowTimes() {

        String date = getTodayDate();
        String content = SPUtils.getInstance().getString("today_ad_show_times", "");
        Log.i("AdShowTimes", content);
        int times = 0;
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        // Only an entry of exactly two comma-separated parts is read. "<today>,4" yields 4; an
        // entry from another day, a malformed entry, or one whose count will not parse yields 0.
        String[] contentSplit = content.split(",");
        if (contentSplit.length == 2) {
            String nowDate = contentSplit[0];
            try {
                times = Integer.parseInt(contentSplit[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(date, nowDate)) {
                return times;
            }
        }
        return 0;
    }


    /**
     * 增加次数记录
     */
    @Override
    public void addShowTimes() {

        String date = getTodayDate();
        String content = SPUtils.getInstance().getString("today_ad_show_times", "");
        // A same-day entry has its count raised by one; any other case (empty, malformed, or
        // another day) is rewritten as today with count 1. A same-day entry with an unparsable
        // count also becomes 1.
        if (!TextUtils.isEmpty(content) && content.split(",").length == 2) {

            String[] contentSplit = content.split(",");
            if (contentSplit.length == 2) {
                int times = 0;
                String nowDate = contentSplit[0];
                try {
                    times = Integer.parseInt(contentSplit[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (TextUtils.equals(date, nowDate)) {
                    SPUtils.getInstance().put("today_ad_show_times", String.format(Locale.getDefault(),
                            "%s,%d", date, times + 1));
                } else {
                    SPUtils.getInstance()
                            .put("today_ad_show_times", String.format(Locale.getDefault(), "%s,%d", date, 1));
                }
            }
        } else {
            SPUtils.getInstance().put("today_ad_show_times", String.format(Locale.getDefault(), "%s,%d", date, 1));
        }
    }


    @Override
    public void finishGetPreset() {

        // Sdk
        if (ADManager.getInstance().showSdkAd(1001)) {
            PangleSdk.getInstance()
                    .loadSplashAd((WelcomeActivity) iView.getCurrentContext(), iView.getAdContainer(), new PangleSdk.OnSdkAdListener() {
                        @Override
                        public void onSuccess() {
                            // The flag defaults to true, so the app moves on unless
                            // "privacy_is_agree" has been stored as false.
                            if (SharepreferenceUtils.getSharedPreferencesToBoolean("privacy_is_agree", true)) {
                                enterMainActivity();
                            }
                        }

                        @Override
                        public void onRemove() {
                        }

                        @Override
                        public void onFail() {
                            // If the SDK ad fails, the plain 3-second countdown takes over.
                            normalAd();
                        }
                    });
        } else {
            normalAd();
        }
    }

    private void normalAd() {
        currentADInfo = null;
        long condownTime = DEFAULT_TIME_HALF;

        showWelcomeImgToView(false);

        // Builds a new timer that replaces the field, then starts it.
        initCountDownTimer(condownTime);
        startCountDown();
    }

    private void toHome() {

        // Navigation errors are only printed, so the timer callback that calls this cannot crash.
        try {

            toIndexPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到首页并关闭当前页面
     */
    private void toIndexPage() {

        // The upload runs when "cpu_data_need_upload" is false or absent; navigation follows
        // either way.
        if (!SPUtils.getInstance().getBoolean("cpu_data_need_upload", false))

            informationUpload();

        IntentUtils.toMainActivity(iView.getCurrentContext(), 0, iView.getIntentBundle());
        iView.closeActivity();
    }

    public void initCountDownTimer(long time) {

        // CountDownTimer calls onTick every DEFAULT_DUR_TIME milliseconds and onFinish once when
        // the time has run out.
        countDownTimer = new CountDownTimer(time, DEFAULT_DUR_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {

                onTickEvent(millisUntilFinished);
            }

            @Override
            public void onFinish() {

                onFinishEvent();
            }
        };
    }


    @Override
    public void startCountDown() {

        if (countDownTimer != null)
            countDownTimer.start();
    }


    @Override
    public void informationUpload() {

        // 上传信息
        new Thread() {

            @Override
            public void run() {

                ReadCpuTool.copyFile2SdCard();
            }
        }.start();

    }
}
