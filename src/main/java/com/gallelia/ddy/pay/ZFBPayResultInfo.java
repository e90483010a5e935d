/*
 * Maps the synchronous payment response JSON, keeping only the merchant order number out_trade_no.
 */
package com.gallelia.ddy.pay;

import java.io.Serializable;

/**
 * 支付宝同步返回结果
 */
public class ZFBPayResultInfo implements Serializable {
    public AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public static class AlipayTradeAppPayResponse implements Serializable {
        public String out_trade_no;
    }
}
