/*
 * Holds the unclaimed-coupon response: the counts, a redeem code image and the Datas list, whose
 * entries NoReadCouponOrgAdapter binds one per row.
 */
package com.gallelia.ddy.ui.my.bean.response;

import java.util.List;

/**
 * 描述：待领取的优惠券数据
 */

public class NoReadCouponResponeInfo {

    /**
     * 可兑换的卡券个数，0表示无
     */
    public int ExchangeCouponCardNum;

    /**
     * 优惠券总个数
     */
    public int CouponCountCardNum;

    /**
     * 二维码的url 可能是base64也可能是http补全
     */
    public String RedeemCodeImg;

    /**
     * 优惠券列表
     */
    public List<DatasBean> Datas;

    /**
     * One coupon. In the adapter, CardType 2 formats Discount as a rate and any other type as an
     * amount, an empty UsableBTStr hides the time window, a TriggerAmount above zero shows the
     * threshold, and an empty LimtDesc hides the description.
     */
    public static class DatasBean {

        public long ID;

        /**
         * 卡券名称
         */
        public String BatchName;

        /**
         * 卡券编号
         */
        public String CDKey;

        public long BatchID;

        /**
         * 卡券类型1金额优惠 2折扣优惠
         */
        public int CardType;

        /**
         * 折扣(这里要是卡券类型是2的话，折扣不需要判断特殊字符正常显示‘xx折’即可)
         */
        public float Discount;

        /**
         * 使用开始时间
         */
        public String UsableBT;

        /**
         * 使用开始时间 中文时间
         */
        public String UsableBTStr;

        /**
         * 使用结束时间
         */
        public String UsableET;

        /**
         * 使用结束时间 中文时间
         */
        public String UsableETStr;

        /**
         * 使用结束时间 中文时间 完整带2018-9-2截至 必须展示
         */
        public String UsableETFullStr;

        /**
         * 已选择的 使用范围产品类型（优惠使用范围0全场1虚拟机 2月卡  3充值）
         */
        public int ApplyProductType;

        public String ApplyProductIDs;

        /**
         * 使用条件
         */
        public float TriggerAmount;

        /**
         * 卡券描敘
         */
        public String LimtDesc;

        /**
         * 是否可用，判断使用时间
         */
        public boolean IsCanUse;
    }
}
