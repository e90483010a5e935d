package com.gallelia.ddy.ui.welcome.bean;

/***
 * 添加桌面快捷方式的一些参数
 */
public class ShortCutParam {
    /**
     * app的包名
     */
    public String packageName;
    /**
     * 要跳转的Activity名
     */
    public String activityName;
    /**
     * 订单id
     */
    public long OrderId;

}
