/*
 * Immutable event carrying the name and package of an app that was launched.
 */
package com.gallelia.ddy.ui.manage.event;

/**
 * 打开了某个已安装的应用
 */
public class AppRunEvent {
    public final String appName;
    public final String packageName;

    public AppRunEvent(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}
