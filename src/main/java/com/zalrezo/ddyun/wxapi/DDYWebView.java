/*
 * WebView that exposes two JavaScript bridges and decides where each navigation goes. Payment-app
 * scheme URLs go to an external app. An http(s) page stays in this view only when its host was
 * passed to loadUrl, and other web pages open externally. Any other scheme is dropped, and the
 * load helper reloads the page on click.
 */
package com.zalrezo.ddyun.wxapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.widget.help.LoadViewHelper;
import com.base.widget.webView.DefualtWebView;
import com.zalrezo.ddy.base.util.ActivityUtils;
import com.zalrezo.ddyun.wxapi.js.JsCallAndroid;
import com.zalrezo.ddyun.wxapi.js.PayJsCallAndroid;
import com.gallelia.ddy.local.LocalLoadHelper;

import java.util.HashSet;
import java.util.Set;

public class DDYWebView extends DefualtWebView {
    // Hosts of the pages that the app itself loads; only they stay in this view with the bridges.
    private final Set<String> appHosts = new HashSet<>();

    public DDYWebView(Context context) {
        super(context);
        initWebSettiog();
    }

    private void initWebSettiog() {
        // The bridges are registered once in the constructor, before any page loads, so pages kept
        // in this view can call them.
        addJavascriptInterface(new JsCallAndroid(getContext()), "JsCallAndroid");
        addJavascriptInterface(new PayJsCallAndroid(getContext()), "VipPayJsCallAndroid");

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        ActivityUtils.startActivity(intent);
                    } catch (Exception e) {
                        //支付宝无法打开时，改为打开支付宝下载页
                        Uri alipaysUrl = Uri.parse("https://d.alipay.com");
                        Intent intent = new Intent(Intent.ACTION_VIEW, alipaysUrl);
                        ActivityUtils.startActivity(intent);
                    }
                    // Returning true in both branches stops the WebView from trying to load the
                    // scheme itself.
                    return true;
                }

                // Web URLs on the app's own hosts get the default handling; other web pages open
                // in the browser. Every other scheme is dropped by returning true.
                if (url.startsWith("http") || url.startsWith("https")) {
                    // Example: after loadUrl on host A, a link to host A stays here, while a link
                    // to host B goes to an external viewer.
                    if (appHosts.contains(Uri.parse(url).getHost())) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }

                return true;
            }

        });

    }

    @Override
    public void loadUrl(String url) {
        // The host is recorded before loading and never removed, so the allowed set grows with
        // every loadUrl call for the life of the view.
        appHosts.add(Uri.parse(url).getHost());
        super.loadUrl(url);
    }

    @Override
    public LoadViewHelper.ILoadHelper getLocalLoadHelper() {
        return new LocalLoadHelper(getContext(), this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }
}
