/*
 * Sets and clears the push alias and tags through JPushInterface, using the application instance
 * as context.
 */
package com.gallelia.ddy.push;

import com.gallelia.ddy.application.BaseApplication;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的别名与标签：登录时按用户设置，退出登录时移除。
 */
public class JPushHelper {
    /**
     * Each call passes the next sequence number, 1 for the first, which identifies that request in
     * the library's result callbacks.
     */
    private static int sequence = 0;

    public static void setAlias(String alias) {
        JPushInterface.setAlias(BaseApplication.getInstance(), ++sequence, alias);
    }

    public static void removeAlias() {
        JPushInterface.deleteAlias(BaseApplication.getInstance(), ++sequence);
    }

    public static void setPushTag(Set<String> tags) {
        JPushInterface.setTags(BaseApplication.getInstance(), ++sequence, tags);
    }

    public static void removePushTag() {
        JPushInterface.cleanTags(BaseApplication.getInstance(), ++sequence);
    }
}
