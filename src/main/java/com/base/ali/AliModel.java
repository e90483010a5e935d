package com.base.ali;

import android.app.Activity;

import com.zalrezo.ddy.jzwh.pptdj.inf.ali.AliPayCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付封装。Alipay's client SDK is not part of this build, so every payment answers the
 * SDK's "order payment failed" result (resultStatus 4000): nothing is ever paid here.
 */
public class AliModel {
    private static AliModel instance;
    private AliPayCallBack aliPayCallBack;

    public static synchronized AliModel getInstance() {
        if (instance == null) {
            instance = new AliModel();
        }
        return instance;
    }

    public void setAliPayCallBack(AliPayCallBack callBack) {
        this.aliPayCallBack = callBack;
    }

    /**
     * The result arrives on a worker thread, as the SDK's payV2 result does.
     */
    public void aliPay(Activity activity, final String orderInfo, boolean isShowPayLoading) {
        final AliPayCallBack callBack = aliPayCallBack;
        new Thread() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<>();
                result.put("resultStatus", "4000");
                result.put("result", "");
                result.put("memo", "支付宝不可用");
                if (callBack != null) {
                    callBack.onPayResult(result);
                }
            }
        }.start();
    }
}
