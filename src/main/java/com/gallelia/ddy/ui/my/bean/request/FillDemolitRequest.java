/*
 * Adds the app name, the reason and the optional demo link to the base request fields.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 举报应用 请求参数
 */
public class FillDemolitRequest extends BaseRequestValueInfo {
    public String AppName;
    public String DemoReason;
    public String DemoUrl;
}
