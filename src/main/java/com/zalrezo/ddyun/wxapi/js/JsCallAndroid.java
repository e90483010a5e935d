/*
 * Methods that a page's JavaScript can call. Each one only posts an EventBus event, which
 * WXPayEntryActivity then handles on the main thread, so these calls never touch views themselves.
 */
package com.zalrezo.ddyun.wxapi.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

/**
 * 网页调用的通用接口（JS 名 "JsCallAndroid"）：改标题、关闭页面
 */
public class JsCallAndroid {
    private Context mContext;

    public JsCallAndroid(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        EventBus.getDefault().post(new MyEvent.JsTitleAmend(title));
    }

    @JavascriptInterface
    public void closePage() {
        EventBus.getDefault().post(new MyEvent.FinishWXPayEntryActivity());
    }
}
