/*
 * The constructors configure nothing, so callers must call configure before loading bulletin
 * content.
 */
package com.gallelia.ddy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示公告HTML内容的WebView
 */
public class BulletinWebView extends WebView {

    public BulletinWebView(Context context) {
        super(context);
    }

    public BulletinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 公告内容按 utf-8 显示，页面内链接在本视图中打开。
     */
    public void configure() {
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // Together with the wide viewport, overview mode zooms out so a page wider than the view
        // fits its width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Scroll bars are hidden in both directions, while scrolling itself remains possible.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient());
    }
}
