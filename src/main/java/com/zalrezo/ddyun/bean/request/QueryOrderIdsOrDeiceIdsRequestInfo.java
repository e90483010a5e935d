/*
 * Carries a comma-separated string of either device codes or order ids for the pairing lookup.
 */
package com.zalrezo.ddyun.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 按设备号或订单号查询对应关系（逗号分隔）
 */
public class QueryOrderIdsOrDeiceIdsRequestInfo extends BaseRequestValueInfo {
    public String DeviceCodes;
    public String OrderIds;
}
