/*
 * Wraps an ad SDK (TTAdSdk) to load three kinds of ads: a splash ad placed in a caller's
 * RelativeLayout, an interstitial shown over an Activity, and banners placed in a caller's
 * LinearLayout. The static init must run first; until then getAdManager yields null and every
 * loader answers at once with onFail on the caller's OnSdkAdListener. Each loader builds an
 * AdSlot, asks the SDK for an ad native bound to an Activity, and reacts to the SDK's load, render
 * and interaction callbacks, forwarding outcomes through OnSdkAdListener. Loaded interstitials
 * stay in waitDestroyList until destroy() runs, while banners get a custom dislike dialog that
 * filters the SDK's feedback words. A helper also reads Android system properties through the
 * getprop command.
 */
package com.zalrezo.pangle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance runs the ad loaders, while the SDK's initialization state lives in the
 * static sInit flag, so init can run before getInstance is ever called.
 */
public class PangleSdk {
    public static final String TAG = "PangleSdk";
    /**
     * Set once init has handed the config to TTAdSdk; later init calls are skipped, and
     * getAdManager checks it so no loader touches the SDK before initialization.
     */
    private static boolean sInit;
    /**
     * Passed as the timeout argument of the splash request; if the SDK does not answer in time,
     * onTimeout fires and the caller gets onFail.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Slot ids for each ad placement; each loader passes one of them to AdSlot.Builder.setCodeId.
     */
    public static final String CODE_ID_WELCOME = "887419925";
    public static final String CODE_ID_HOME_INTERSTITIAL = "945727005";
    public static final String CODE_ID_BANNER_MINE = "945725974";
    public static final String CODE_ID_BANNER_YUN_PHONE = "945725984";
    public static final String SDK_APP_ID = "YOUR_PANGLE_APP_ID";
    public static final int BANNER_YUN_PHONE_COUNT = 1;

    /**
     * The settings come only from constants, so every call produces the same configuration
     * whatever context is passed.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(SDK_APP_ID)
                .useTextureView(false) //是否使用TextureView播放视频
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .debug(false) //是否开启调试日志
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .needClearTaskReset()
                .build();
    }

    /**
     * Call before any loader; the flag turns repeat calls into no-ops, so calling it from several
     * entry points still initializes the SDK once.
     */
    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's
     * class-initialization rules create INSTANCE exactly once even under concurrent first calls.
     */
    public static PangleSdk getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder{
        private static final PangleSdk INSTANCE = new PangleSdk();
    }

    private PangleSdk(){
    }

    /**
     * Selects how the splash slot declares its size: true asks for an express view size, false for
     * an image size.
     */
    private boolean mIsExpress = true;
    /**
     * Returns null before init, which is the condition every loader checks before requesting an
     * ad.
     */
    public TTAdManager getAdManager(){
        return sInit ? TTAdSdk.getAdManager() : null;
    }

    /**
     * 加载开屏广告
     *
     * @param activity
     * @param mSplashContainer
     * @param onSdkAdListener
     */
    public void loadSplashAd(final Activity activity, final RelativeLayout mSplashContainer, final OnSdkAdListener onSdkAdListener) {
        // Prefix put in front of the splash log lines.
        final String item = "[开屏广告]";
        AdSlot adSlot;
        // Both branches use the same code id and 1080x1920; only the kind of size declared
        // differs.
        if (mIsExpress){
            adSlot = new AdSlot.Builder()
                    .setCodeId(CODE_ID_WELCOME)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        }else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(CODE_ID_WELCOME)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        // Without an initialized SDK or an ad native for this activity, the caller is told onFail
        // immediately and no request is made.
        if (getAdManager() == null || getAdManager().createAdNative(activity) == null) {
            if (onSdkAdListener != null) {
                onSdkAdListener.onFail();
            }
        } else {
            TTAdNative ttAdNative = getAdManager().createAdNative(activity);
            // The callbacks carry @MainThread, so they are expected on the UI thread, where adding
            // views to mSplashContainer is allowed.
            ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int code, String message) {
                    logD(TAG, item + message);
                    // Load errors and timeouts both collapse to onFail; the error code and message
                    // reach only the log.
                    onLoadFail();
                }


                @MainThread
                @Override
                public void onTimeout() {
                    logD(TAG, item + "开屏广告加载超时");
                    onLoadFail();
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    logD(TAG, item + "开屏广告请求成功");
                    if (ad == null) {
                        onLoadFail();
                        return;
                    }

                    // 获取SplashView
                    View view = ad.getSplashView();
                    // The view is attached only when the ad supplied one, a container was given
                    // and the activity is still alive; otherwise the caller gets onFail.
                    if (view != null && mSplashContainer != null && !activity.isFinishing()) {
                        // Clearing first keeps a single splash view in the container even if it
                        // held an earlier one.
                        mSplashContainer.removeAllViews();
                        //把SplashView添加到容器中
                        mSplashContainer.addView(view);
                    } else {
                        onLoadFail();
                    }

                    // Skip and countdown end both go through goToMainActivity, which reports
                    // onSuccess, so the caller proceeds once the splash is over; clicks and shows
                    // only log.
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            logD(TAG, "[开屏广告]onAdClicked");
                            logD(TAG, item + "开屏广告点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            logD(TAG, "[开屏广告]onAdShow");
                            logD(TAG, item + "开屏广告展示");
                        }

                        @Override
                        public void onAdSkip() {
                            logD(TAG, "[开屏广告]onAdSkip");
                            logD(TAG, item + "开屏广告跳过");

                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            logD(TAG, "[开屏广告]onAdTimeOver");
                            logD(TAG, item + "开屏广告倒计时结束");

                            goToMainActivity();
                        }
                    });

                    // 4: 下载类广告
                    if (ad.getInteractionType() == 4) {
                        // Only ads reporting interaction type 4 get a download listener, and its
                        // callbacks only log progress.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // Limits the "下载中" log to the first onDownloadActive call, since that
                            // callback repeats while bytes arrive.
                            boolean hasShow = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!hasShow) {
                                    logD(TAG, item + "下载中...");
                                    hasShow = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                logD(TAG, item + "下载暂停...");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                logD(TAG, item + "下载失败...");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                logD(TAG, item + "下载完成...");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                logD(TAG, item + "安装完成...");
                            }
                        });
                    }

                }

                // Shared by the error, timeout, null-ad and missing-view paths so each reports the
                // same onFail.
                private void onLoadFail(){
                    if (onSdkAdListener != null) {
                        onSdkAdListener.onFail();
                    }
                }

                // Starts no activity itself; it only reports onSuccess, leaving navigation to the
                // caller.
                private void goToMainActivity() {
                    if (onSdkAdListener != null) {
                        onSdkAdListener.onSuccess();
                    }
                }


            }, AD_TIME_OUT);
        }
    }

    /**
     * 加载首页插屏广告
     *
     * @param onSdkAdListener
     */
    public void loadExpressAd(final Activity activity, final int adCount, final OnSdkAdListener onSdkAdListener) {
        // Interstitial express view size requested from the SDK: 300 wide by 450 high.
        int expressViewWidth = 300;
        int expressViewHeight = 450;
        // adCount goes straight into the slot, but only the first ad returned is used below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID_HOME_INTERSTITIAL)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        if (getAdManager() == null || getAdManager().createAdNative(activity) == null) {
            if (onSdkAdListener != null) {
                onSdkAdListener.onFail();
            }
        } else {
            TTAdNative ttAdNative = getAdManager().createAdNative(activity);
            // startTime and mHasShowDownloadActive belong to this listener object, so each request
            // tracks its own values.
            ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                private long startTime = 0;
                private boolean mHasShowDownloadActive = false;

                @Override
                public void onError(int code, String message) {
                    logD(TAG, "[首页插屏广告]load error : " + code + ", " + message);
                    if (onSdkAdListener != null) {
                        onSdkAdListener.onFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list counts as a failed load.
                    if (ads == null || ads.size() == 0) {
                        if (onSdkAdListener != null) {
                            onSdkAdListener.onFail();
                        }
                        return;
                    }

                    TTNativeExpressAd ttAd = ads.get(0);
                    // With more than one ad requested, the ad rotates on a 30 * 1000 = 30000 ms
                    // interval.
                    if (adCount > 1) {
                        // 30秒轮播一次
                        ttAd.setSlideIntervalTime(30 * 1000);
                    }
                    // Listeners are attached before render() so the render result reaches
                    // onRenderSuccess or onRenderFail.
                    bindAdListener(ttAd);
                    // Start of the render timer that the render callbacks log against.
                    startTime = System.currentTimeMillis();
                    logD(TAG, "[首页插屏广告]load success !");
                    // Held until destroy() so the ad can be released later; the list grows by one
                    // for every successful load.
                    waitDestroyList.add(ttAd);
                    logD(TAG, "waitDestroyList=" + waitDestroyList.size());
                    // Showing waits for rendering: onRenderSuccess calls showInteractionExpressAd
                    // on the same activity.
                    ttAd.render();
                }

                private void bindAdListener(final TTNativeExpressAd ttNativeExpressAd) {
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            logD(TAG, "[首页插屏广告]广告关闭");
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            logD(TAG, "[首页插屏广告]广告被点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            logD(TAG, "[首页插屏广告]广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // Elapsed milliseconds since the load returned; a load at 1000 and a
                            // failure at 1450 log 450.
                            logD("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                            logD(TAG, "[首页插屏广告]" + msg + " code:" + code);
                            if (onSdkAdListener != null) {
                                onSdkAdListener.onFail();
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            logD("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                            logD(TAG, "[首页插屏广告]渲染成功 width:" + width + " height:" + height);
                            // No onSuccess is sent here; on this path OnSdkAdListener hears only
                            // failures.
                            ttNativeExpressAd.showInteractionExpressAd(activity);
                        }
                    });
                    //设置下载监听
                    if (ttNativeExpressAd.getInteractionType() == 4) {
                        // Attached only for interaction type 4 ads; every callback only logs.
                        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                logD(TAG, "[首页插屏广告]点击开始下载");
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // The flag is a listener field, so the active-download log appears
                                // once per request.
                                if (!mHasShowDownloadActive) {
                                    mHasShowDownloadActive = true;
                                    logD(TAG, "[首页插屏广告]下载中，点击暂停");
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                logD(TAG, "[首页插屏广告]下载暂停，点击继续");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                logD(TAG, "[首页插屏广告]下载失败，点击重新下载");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                logD(TAG, "[首页插屏广告]安装完成，点击图片打开");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                logD(TAG, "[首页插屏广告]点击安装");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shared by every interstitial load on the singleton; only loadExpressAd adds to it and only
     * destroy empties it.
     */
    List<TTNativeExpressAd> waitDestroyList = new ArrayList<>();

    /**
     * Destroys each held interstitial, skipping null entries, then clears the list so a second
     * call does nothing.
     */
    public void destroy() {
        if (waitDestroyList != null) {
            for (TTNativeExpressAd ttNativeExpressAd :
                    waitDestroyList) {
                if (ttNativeExpressAd != null) {
                    ttNativeExpressAd.destroy();
                }
            }
            waitDestroyList.clear();
        }
    }

    /**
     * 加载Banner广告
     *
     * @param codeId
     * @param onSdkAdListener
     */
    public void loadExpressBannerAd(final LinearLayout mExpressContainer, final String codeId, int expressViewWidth, int expressViewHeight, final OnSdkAdListener onSdkAdListener) {
        // Log prefix chosen from the code id: CODE_ID_BANNER_MINE gives "[我的-Banner广告]", and any
        // other id gives "[云手机-Banner广告]"; calling equals on the constant lets a null codeId take
        // the second branch without throwing.
        String prefix = CODE_ID_BANNER_MINE.equals(codeId) ? "[我的-" : "[云手机-";
        final String item = prefix + "Banner广告]";

        // The container is emptied before any check, so even a failed request leaves it blank.
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        // The ad native needs an Activity, taken from the container's context; any other context
        // fails at once without a request.
        if (!(mExpressContainer.getContext() instanceof Activity)) {
            if (onSdkAdListener != null) {
                onSdkAdListener.onFail();
            }
            return;
        }
        final Activity activity = (Activity) mExpressContainer.getContext();
        if (getAdManager() == null || getAdManager().createAdNative(activity) == null) {
            if (onSdkAdListener != null) {
                onSdkAdListener.onFail();
            }
        } else {
            TTAdNative mTTAdNative = getAdManager().createAdNative(activity);
            // startTime and mHasShowDownloadActive are fields of this listener, so each banner
            // request keeps its own.
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                private long startTime = 0;
                private boolean mHasShowDownloadActive = false;

                @Override
                public void onError(int code, String message) {
                    logD(TAG, item + "load error : " + code + ", " + message);
                    if (mExpressContainer != null) {
                        mExpressContainer.removeAllViews();
                    }
                    if (onSdkAdListener != null) {
                        onSdkAdListener.onFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        if (onSdkAdListener != null) {
                            onSdkAdListener.onFail();
                        }
                        return;
                    }

                    // Only the first ad is used, matching the slot's ad count of one.
                    TTNativeExpressAd ttAd = ads.get(0);
                    bindAdListener(ttAd);
                    startTime = System.currentTimeMillis();
                    logD(TAG, item + "load success!");
                    ttAd.render();
                }

                private void bindAdListener(final TTNativeExpressAd ad) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            logD(TAG, item + "广告被点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            logD(TAG, item + "广告展示");
                        }

                        // A banner render failure logs and reports onFail. Whatever the container
                        // held before was already cleared at the start of the load.
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            logD(TAG, item + "render fail:" + (System.currentTimeMillis() - startTime));
                            logD(TAG, item + msg + " code:" + code);
                            if (onSdkAdListener != null) {
                                onSdkAdListener.onFail();
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            logD(TAG, item + "render suc:" + (System.currentTimeMillis() - startTime));
                            logD(TAG, item + "渲染成功 width:" + width + " height:" + height);
                            // The new view replaces anything added to the container since the load
                            // began, and the ad is stored as the container's tag so code holding
                            // the container can reach it.
                            mExpressContainer.removeAllViews();
                            mExpressContainer.addView(view);
                            mExpressContainer.setTag(ad);
                            if (onSdkAdListener != null) {
                                onSdkAdListener.onSuccess();
                            }
                        }
                    });
                    // Called with true, so the custom DislikeDialog is the one attached.
                    bindDislike(ad, true);
                    //设置下载监听
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                logD(TAG, item + "点击开始下载");
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!mHasShowDownloadActive) {
                                    mHasShowDownloadActive = true;
                                    logD(TAG, item + "下载中，点击暂停");
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                logD(TAG, item + "下载暂停，点击继续");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                logD(TAG, item + "下载失败，点击重新下载");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                logD(TAG, item + "安装完成，点击图片打开");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                logD(TAG, item + "点击安装");
                            }
                        });
                    }
                }

                // With customStyle true and no filter words, the ad gets neither a dialog nor a
                // callback; with words present, a DislikeDialog is attached and a choice empties
                // the container and reports onRemove.
                private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
                    if (customStyle) {
                        //使用自定义dislike弹窗
                        List<FilterWord> words = ad.getFilterWords();
                        PersonalizationPrompt personalizationPrompt = ad.getPersonalizationPrompt();
                        if (words == null || words.isEmpty()) {
                            return;
                        }
                        DislikeDialog dislikeDialog = new DislikeDialog(activity, words, personalizationPrompt);
                        dislikeDialog.setOnDislikeItemClick(new OnDislikeItemClick() {
                            @Override
                            public void onItemClick(FilterWord filterWord) {
                                logD(TAG, item + "点击 " + (filterWord == null ? "" : filterWord.getName()));
                                //点击后移除广告
                                mExpressContainer.removeAllViews();
                                if (onSdkAdListener != null) {
                                    onSdkAdListener.onRemove();
                                }
                            }
                        });
                        ad.setDislikeDialog(dislikeDialog);
                        return;
                    }


                    // The SDK's own dislike flow: choosing a reason empties the container but,
                    // unlike the custom dialog, does not report onRemove.
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            logD(TAG, item + "点击 " + value);
                            //用户选择不喜欢原因后，移除广告展示
                            mExpressContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            logD(TAG, item + "点击取消 ");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
            });
        }

    }

    /**
     * 日志输出已关闭
     */
    public void logD(String tag, String msg){
    }

    //自定义dislike列表适配器
    static class MyDislikeAdapter extends BaseAdapter {
        private final Activity activity;
        private List<FilterWord> mList = new ArrayList<>();

        /**
         * Copies the given words into the adapter's own list, so later changes to the caller's
         * list do not alter the rows; a null argument makes addAll throw NullPointerException.
         */
        public MyDislikeAdapter(Activity activity, List<FilterWord> filterWords) {
            this.activity = activity;
            mList.clear();
            mList.addAll(filterWords);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public FilterWord getItem(int i) {
            return mList == null ? null : mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is a new TextView with 40 px padding on every side and black, centered
            // text.
            TextView textView = new TextView(activity);
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            FilterWord filterWord = getItem(i);
            // A null word shows as an empty row.
            textView.setText(filterWord == null ? "" : filterWord.getName());
            return textView;
        }
    }

    /**
     * Lets the banner loader react to a choice in DislikeDialog without knowing about the list
     * view.
     */
    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    /**
     * Dislike dialog built from a layout resource; the base class takes the layout and the ids of
     * its list and prompt views from the overrides below.
     */
    static class DislikeDialog extends TTDislikeDialogAbstract {
        private final List<FilterWord> words;
        private final Activity activity;
        private OnDislikeItemClick mOnDislikeItemClick;
        private final PersonalizationPrompt personalizationPrompt;

        public DislikeDialog(Activity activity, List<FilterWord> words, PersonalizationPrompt personalizationPrompt) {
            super(activity);
            this.words = words;
            this.activity = activity;
            this.personalizationPrompt = personalizationPrompt;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TTDislikeListView mLvDislike = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
            // Keeps at most one word, the first non-null one whose name contains "不感兴趣": words [A,
            // "不感兴趣1", "不感兴趣2"] give a single row "不感兴趣1", and no match gives an empty list.
            List<FilterWord> filterWordList = new ArrayList<>();
            for (FilterWord filterWord :
                    words) {
                if (filterWord != null && filterWord.getName().contains("不感兴趣")){
                    filterWordList.add(filterWord);
                    break;
                }
            }
            MyDislikeAdapter adapter = new MyDislikeAdapter(activity, filterWordList);
            mLvDislike.setAdapter(adapter);
            mLvDislike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The dialog closes before the callback runs, and anything thrown by the cast
                    // or the callback is caught so the click handler itself never throws.
                    dismiss();
                    if (mOnDislikeItemClick != null) {
                        try {
                            FilterWord filterWord = (FilterWord) adapterView.getAdapter().getItem(position);
                            mOnDislikeItemClick.onItemClick(filterWord);
                        } catch (Throwable e) {
                        }

                    }
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.dlg_dislike_custom;
        }

        @Override
        public int[] getTTDislikeListViewIds() {
            // Must name the same list view that onCreate looks up, since both refer to the rows of
            // this layout.
            return new int[]{R.id.lv_dislike_custom};
        }

        @Override
        public int[] getPersonalizationPromptIds() {
            return new int[]{R.id.tv_personalize_prompt};
        }


        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            return null;
        }

        /**
         * Must be set before the user picks an item; without it a click only closes the dialog.
         */
        public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
            this.mOnDislikeItemClick = onDislikeItemClick;
        }
    }

    /**
     * 广告回调监听
     */
    public interface OnSdkAdListener{
        /**
         * Sent when there is no ad to show: SDK not ready, load error, timeout, empty result,
         * missing view or render failure.
         */
        void onFail();

        /**
         * Splash reports it after a skip or the end of the countdown; banners report it once the
         * view is in the container.
         */
        void onSuccess();

        /**
         * Only the banner's custom dislike dialog reports this, after emptying the container.
         */
        void onRemove();
    }

    /**
     * 获取某项属性
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command with the name appended after a space and reads the
            // first line of its output.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine returns null when the command prints nothing, so no output yields null.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // I/O failures are logged and make the method return null.
            Log.e(TAG, "Unable to read sysprop " + propName, ex);
            line = null;
        } finally {
            // Closing again in finally covers a failure before the first close; an error there is
            // only logged.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }

        return line;
    }
}
