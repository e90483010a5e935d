package com.base.widget.webView;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.widget.help.LoadViewHelper;

/**
 * A WebView with JavaScript and DOM storage on, which shows loading until a page is loaded
 * through the ILoadHelper of getLocalLoadHelper (none by default).
 */
public class DefualtWebView extends WebView {
    private LoadViewHelper.ILoadHelper loadHelper;

    public DefualtWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadHelper == null) {
                    loadHelper = getLocalLoadHelper();
                }
                if (loadHelper != null) {
                    if (newProgress < 100) {
                        loadHelper.showLoading();
                    } else {
                        loadHelper.showContent();
                    }
                }
            }
        });
    }

    public LoadViewHelper.ILoadHelper getLocalLoadHelper() {
        return null;
    }
}
