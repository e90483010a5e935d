/*
 * Server answer holding one package name, read through its getter.
 */
package com.gallelia.ddy.ui.my.bean.response;

/**
 * 应用快捷方式
 */
public class ResponeAppsShortcut {
    public String PackageName;

    public String getPackageName() {
        return PackageName;
    }
}
