/*
 * Gathers loose, unrelated configuration values into one serializable object, which PresetRespone
 * holds as SingleConfig. An instance made with new starts with ShowAppMarket true and PLCZBuyUrl
 * empty, and every other field at its Java default.
 */
package com.gallelia.ddy.ui.welcome.bean;

import java.io.Serializable;

/**
 * 第二手群控平台零散的配置
 */
public class SingleConfigInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps objects serialized earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 4073659936012991344L;
    /**
     * 是否显示其他应用
     */
    public boolean ShowAppMarket = true;

    /***
     * 问题反馈的地址，只是h5的地址连接。
     */
    public String ProblemFeedBack;
    /**
     * 产品留存最大创建订单数-第二手群控平台独有
     */
    public int MaxCreateOrders;
    /**
     * 产品留存最大开机数-第二手群控平台独有
     */
    public int MaxStartDevices;
    /**
     * 零云支购买地址,传空，不显示此入口
     */
    public String PLCZBuyUrl = "";
    /**
     * 是否启用新横竖屏设置
     */
    public boolean Resolution;
    /**
     * 屏幕获取广告方式，0为图片，1为视频。
     */
    public int LoadAdsForOpenScreen;

    /***
     * 是否要隐藏发现游戏页面，true是要隐藏，false是显示。
     */
    public boolean IsHideDiscoveryGamePage;

    /***
     * 用户消息中心 - 小红点显示时间。
     */
    public long UserMsgRedDotTime;

    /***
     * 服务协议更新地址。
     */
    public String ChangeServiceRuleUrl;

}
