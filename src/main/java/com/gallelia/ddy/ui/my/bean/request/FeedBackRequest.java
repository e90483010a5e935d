/*
 * Adds the feedback text and its type to the base request fields.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 意见反馈 请求参数
 */
public class FeedBackRequest extends BaseRequestValueInfo {
    public String FContent;
    public String FType;
}
