/*
 * Loads the preset help page inside this view the first time it is shown, and pauses and resumes
 * the page with its host; the host calls performVisibleAction on show and performInvisibleAction
 * on hide.
 */
package com.gallelia.ddy.ui.manage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallelia.ddy.ui.welcome.model.PresetManger;

/**
 * 攻略页：在页内打开预置的帮助（攻略）页面，随所在页面的显示和隐藏恢复、暂停
 */
@SuppressLint("ViewConstructor")
public class ManagerWebView extends WebView {

    /**
     * Set only after a non-empty help URL is passed to loadUrl, so later shows skip loading; an
     * empty URL leaves it false and the next show tries again.
     */
    private boolean loaded;

    @SuppressLint("SetJavaScriptEnabled")
    public ManagerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void performVisibleAction() {
        onResume();
        if (!loaded) {
            String url = PresetManger.getInstance().getHelpPage();
            if (!TextUtils.isEmpty(url)) {
                loaded = true;
                loadUrl(url);
            }
        }
    }

    public void performInvisibleAction() {
        onPause();
    }
}
