package com.gallelia.ddy.ui.my.bean.response;

/**
 * 月卡兑换结果; the callers read only code and msg
 */
public class ExchangeMonthCardRespone {
}
