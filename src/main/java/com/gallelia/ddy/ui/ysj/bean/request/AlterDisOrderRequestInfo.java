/*
 * A request body pairing one OrderId with its new remark text.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 修改云机备注请求
 */
public class AlterDisOrderRequestInfo extends BaseRequestValueInfo {
    public long OrderId;
    public String OrderRemark;
}
