/*
 * Paging parameters; MyMessageActivity sends CurrentPage 1 and PageSize 20.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 消息列表请求
 */
public class MessageRequestInfo extends BaseRequestValueInfo {
    public int CurrentPage;
    public int PageSize;
}
