package com.gallelia.ddy.ui.my.bean.response;

/**
 * 描述：我的优惠卡 信息
 */
public class CouponCardResponeInfo {

    /**
     * 优惠券数量
     */
    public int CouponCardNum;

    /**
     * 体验卡数量
     */
    public int VoucherCardNum;
}
