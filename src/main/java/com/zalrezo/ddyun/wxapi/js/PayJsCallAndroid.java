/*
 * Hands the payment info and the success URL from page JavaScript to ZfbPay unchanged.
 */
package com.zalrezo.ddyun.wxapi.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.gallelia.ddy.pay.ZfbPay;

/**
 * 支付页调用的接口（JS 名 "VipPayJsCallAndroid"）：用支付宝支付，成功后网页跳到 sucessUrl
 */
public class PayJsCallAndroid {
    private Context mContext;

    public PayJsCallAndroid(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void aliPay(String payInfo, String sucessUrl) {
        // ZfbPay needs an Activity; if this object was built with any other Context, the call does
        // nothing and the page gets no answer.
        if (mContext instanceof Activity) {
            new ZfbPay().pay((Activity) mContext, payInfo, sucessUrl);
        }
    }
}
