/*
 * Pairs the target order id with the exchange code on top of the base request.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 月卡兑换到云手机 请求参数
 */
public class ExchangeMonthCardRequest extends BaseRequestValueInfo {
    public long OrderID;
    public String ExchangeCode;
}
