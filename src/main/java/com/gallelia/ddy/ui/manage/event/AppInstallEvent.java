/*
 * Immutable pair of broadcast action and package name, posted by AppInstallReceiver so subscribers
 * can match on either.
 */
package com.gallelia.ddy.ui.manage.event;

/**
 * 应用安装、卸载、替换的广播事件
 */
public class AppInstallEvent {
    private String actionName;
    private String packageName;

    public AppInstallEvent(String actionName, String packageName) {
        this.actionName = actionName;
        this.packageName = packageName;
    }

    public String getActionName() {
        return actionName;
    }

    public String getPackageName() {
        return packageName;
    }
}
