package com.gallelia.ddy.ui.my.bean.response;

/**
 * 描述：兑换优惠券
 */

public class ExchangeCardResponeInfo {
    /**
     * Stays null when the response omits it; no default is assigned.
     */
    public String ServiceCode;

    /**
     * 卡类型（1优惠券3体验卡）
     */
    public int CardType;

    /**
     * 使用类型1 只能用于开启 2只能用于续费 3不限制
     */
    public int UseType;

    /**
     * 是否能给首次付费用户使用 true 不能 false 可以
     */
    public boolean IsFirstPay;
}
