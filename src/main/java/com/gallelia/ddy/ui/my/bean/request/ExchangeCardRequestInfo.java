/*
 * Adds the code the user typed to the base request fields.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 兑换码兑换卡券 请求参数
 */
public class ExchangeCardRequestInfo extends BaseRequestValueInfo {
    public String ExchangeCode;
}
