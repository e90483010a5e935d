/*
 * In-app web page made of a title bar and a DDYWebView. Callers open it with toWXPayEntryActivity,
 * giving a URL, a title and a source code, and optionally an SDK bean. onCreate shows the title,
 * loads the URL and then registers on EventBus. From then on, events reload the page, change the
 * title or close the screen; JsCallAndroid posts the title and close events. onDestroy unregisters
 * before it destroys the WebView.
 */
package com.zalrezo.ddyun.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

/**
 * 应用内网页（购买、续费、帮助、协议等）：标题栏 + DDYWebView
 */
public class WXPayEntryActivity extends LocalActivity {
    /**
     * Keys for the intent extras that toWXPayEntryActivity writes and onCreate reads.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SOURCE = "source";

    /**
     * 支付完成后让网页打开结果页
     */
    public static class WebRefreshEvent {
        public String url;

        public WebRefreshEvent(String url) {
            this.url = url;
        }
    }

    private DDYWebView mWebView;
    private TextView mTitle;

    public static void toWXPayEntryActivity(Context context, String url, String title, int source) {
        // Same as the five-argument form, with no SDK bean attached.
        toWXPayEntryActivity(context, url, title, source, null);
    }

    public static void toWXPayEntryActivity(Context context, String url, String title, int source, MWYSdkBean sdkBean) {
        // A null context or an empty URL opens nothing and reports no error.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SOURCE, source);
        if (sdkBean != null) {
            // The bean is stored under its class's full name, so any reader must use that same
            // key.
            intent.putExtra(MWYSdkBean.class.getName(), sdkBean);
        }
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        mTitle = (TextView) findViewById(R.id.wxpay_entry_title);
        mTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.wxpay_entry_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The WebView is built in code with this activity as its context and added to fill the
        // frame.
        mWebView = new DDYWebView(this);
        ((FrameLayout) findViewById(R.id.wxpay_entry_web)).addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        // Registering last means no event can arrive before mWebView and mTitle are set, and the
        // handlers below use both.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus runs onEventMainThread handlers on the UI thread, which WebView calls require.
     */
    public void onEventMainThread(WebRefreshEvent event) {
        mWebView.loadUrl(event.url);
    }

    public void onEventMainThread(MyEvent.JsTitleAmend event) {
        mTitle.setText(event.title);
    }

    /**
     * Every registered instance of this screen receives the event and finishes, not only the one
     * whose page posted it.
     */
    public void onEventMainThread(MyEvent.FinishWXPayEntryActivity event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and leaves the screen only when there is nothing left;
        // the title-bar back button takes the same path.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the WebView is destroyed keeps any late event from reaching a
        // destroyed view.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
