/*
 * Request fields naming the app by name, package and icon, with all target orders packed into one
 * string.
 */
package com.gallelia.ddy.ui.manage.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 批量安装请求，OrderIDs 以逗号分隔
 */
public class BatchInstallRequestInfo extends BaseRequestValueInfo {
    public String AppName;
    public String AppPackage;
    public String AppIco;
    public String OrderIDs;
}
