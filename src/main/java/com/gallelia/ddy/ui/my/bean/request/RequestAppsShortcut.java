/*
 * Adds an app id and a package-name filter to the base request fields; only the filter has a
 * setter.
 */
package com.gallelia.ddy.ui.my.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 获取应用快捷方式/文件夹 请求参数
 */
public class RequestAppsShortcut extends BaseRequestValueInfo {
    public String AppId;
    /**
     * 包名，多个用逗号分隔；空表示全部
     */
    public String PackageNames;

    public void setPackageNames(String packageNames) {
        PackageNames = packageNames;
    }
}
