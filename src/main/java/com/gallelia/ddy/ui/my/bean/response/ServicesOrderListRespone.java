/*
 * Holds the order list for one extended service together with that service's name; each
 * ExtendServiceOrdersBean carries one order's ID, prefix, suffix, icon, expiry and type.
 */
package com.gallelia.ddy.ui.my.bean.response;

import java.util.List;

/**
 * 描述：获取特定服务订单列表
 */

public class ServicesOrderListRespone {

    public List<ExtendServiceOrdersBean> ExtendServiceOrders;
    public String ExtendServiceName;

    public static class ExtendServiceOrdersBean {
        public long OrderId;
        public long UCID;
        /**
         * 推送指定人才会用到的属性
         */
        public String LastSessionId;
        public String OrderIdPrefix;
        public String OrderIdSuffix;
        public String Icon;
        public String ExpireTime;
        public String OrderType;
        public int CardType;

        public String OrderRemark;//设备的包版本

    }
}
