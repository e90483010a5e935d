/*
 * Starts an SDK payment through AliModel and, on success, posts a refresh event carrying the
 * success URL with the paid order's ID appended. pay stores the success URL and registers this
 * object as the payment callback before starting the payment. onPayResult wraps the result map in
 * a Message for mHandler, and handleMessage parses the result and posts a WebRefreshEvent on
 * EventBus.
 */
package com.gallelia.ddy.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.base.ali.AliModel;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.jzwh.pptdj.inf.ali.AliPayCallBack;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 支付
 *
 */
public class ZfbPay implements AliPayCallBack {
    private String url = null;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        CLog.i(ZfbPay.class.getSimpleName(), "支付成功");
                        // resultInfo is parsed as JSON; a null parse or a missing
                        // alipay_trade_app_pay_response only logs and posts nothing.
                        ZFBPayResultInfo zfbPayResultInfo = (ZFBPayResultInfo) JsonUtil.parsData(resultInfo, ZFBPayResultInfo.class);
                        if ((zfbPayResultInfo != null) && (zfbPayResultInfo.alipay_trade_app_pay_response != null)) {
                            // Appends the trade number to the stored URL: a success URL "S" and
                            // out_trade_no "42" give "S?OrderId=42". The field itself is
                            // rewritten, and pay sets it again for each payment.
                            url = url + "?OrderId=" + zfbPayResultInfo.alipay_trade_app_pay_response.out_trade_no;

                            CLog.i(ZfbPay.class.getSimpleName(), "支付成功[url]:" + url);

                            EventBus.getDefault().post(new WXPayEntryActivity.WebRefreshEvent(url));
                        } else {
                            CLog.i(ZfbPay.class.getSimpleName(), "支付响应参数不存在");
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，

                        if (TextUtils.equals(resultStatus, "8000")) {
                            Log.i(ZfbPay.class.getSimpleName(), "支付结果确认中");
                        } else {
                            Log.i(ZfbPay.class.getSimpleName(), "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 调用sdk支付
     *
     * @param context 上下文
     * @param payInfo 支付接口返回的数据
     */
    public void pay(final Activity context, String payInfo, String sucessUrl) {
        CLog.i(ZfbPay.class.getSimpleName(), "pay(final Activity context, final String payInfo):" + payInfo);
        url = sucessUrl;
        // This object is registered on the shared AliModel before the payment starts, so its
        // onPayResult is in place for the result.
        AliModel.getInstance().setAliPayCallBack(this);
        AliModel.getInstance().aliPay(context, payInfo, true);
    }

    @Override
    public void onPayResult(Map<String, String> result) {
        // The result is passed to mHandler instead of being handled inline, so the parsing and the
        // EventBus post happen on the handler's thread.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
    }
}
