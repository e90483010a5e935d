/*
 * Carries patch codes and order ids as two separate lists on top of the base request. The setters
 * store the given list references without copying them.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

import java.util.List;

/**
 * 补丁码校验/推送/查询 请求参数
 */
public class PatchRequest extends BaseRequestValueInfo {
    public List<String> PatchCodes;
    public List<Long> OrderIds;

    public void setPatchCodes(List<String> patchCodes) {
        PatchCodes = patchCodes;
    }

    public void setOrderIds(List<Long> orderIds) {
        OrderIds = orderIds;
    }
}
