package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 描述：获取服务订单列表 请求参数
 */

public class ServicesOrderListRequest extends BaseRequestValueInfo {

    /**
     * 服务编码
     */
    public String ServiceCode;
}
