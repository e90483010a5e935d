package com.gallelia.ddy.ui.welcome.bean;

/**
 * 创建桌面图标的信息实体类
 */
public class InstallShortCutInfo {
    /**
     * 名称
     */
    public String appName;
    /**
     * 名称
     */
    public String shortcutName;
    /**
     * 图标，没有图标传 代表用默认图标（大蓝豆app的图标）
     */
    public String icon;
    /**
     * 点击桌面图标后跳到app的页面以及跳页面要带的参。  没有就传空。（跳转大蓝豆页面构建桌面快捷方式只能有一级连接）
     */
    public ShortCutParam shortCutParam;
}
