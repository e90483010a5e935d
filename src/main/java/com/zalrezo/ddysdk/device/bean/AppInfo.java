package com.zalrezo.ddysdk.device.bean;

import java.io.Serializable;

/**
 * An app installed on a cloud phone (reply of "getAppsInfo").
 */
public class AppInfo implements Serializable {
    public String name;
    public String packageName;
    public String icon;
    public boolean isSystem;
}
