/*
 * Reached through PresetManger.getNewAndDayWelFareConfig, which returns it from the held preset
 * response, or null when no preset is loaded.
 */
package com.gallelia.ddy.ui.welcome.bean;

import java.io.Serializable;

/**
 * 新人福利和每日福利配置信息
 */
public class NewAndDayWelFareConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 是否显示每日福利入口
     */
    public boolean IsShowDayWelFareEntrance;
    /**
     * 每日福利入口图片
     */
    public String DayWelFareEntranceImg;
    /**
     * 每日福利可领取时弹窗图片
     */
    public String DayWelFareCanGetImg;
}
