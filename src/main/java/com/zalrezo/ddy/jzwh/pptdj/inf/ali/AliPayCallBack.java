package com.zalrezo.ddy.jzwh.pptdj.inf.ali;

import java.util.Map;

/**
 * Result of an Alipay payment (the SDK's result map: resultStatus, result, memo).
 */
public interface AliPayCallBack {
    void onPayResult(Map<String, String> result);
}
