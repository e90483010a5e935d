/*
 * Command payload for the device. init sets the command name to userLocalInstalledAppInfo and
 * fills in the app list, the recommend flag and the user info, so it must be called before the
 * object is sent.
 */
package com.gallelia.ddy.ui.ysj.model;

import com.zalrezo.ddy.media.bean.CommandRequestInfo;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;

import java.util.List;

/**
 * 启动云机后发给设备的指令：本机已安装的应用、是否推荐应用、当前用户信息
 */
public class UserLocalInstalledAppInfoRequest extends CommandRequestInfo {

    public List<String> installedApps;
    public boolean recommend;
    public XBYUserInfo userInfo;

    public void init(List<String> installedApps, boolean recommend, XBYUserInfo userInfo) {
        command = "userLocalInstalledAppInfo";
        this.installedApps = installedApps;
        this.recommend = recommend;
        this.userInfo = userInfo;
    }
}
