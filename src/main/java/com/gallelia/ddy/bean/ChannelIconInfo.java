/*
 * BroadHW request with hwAction "channelIcon", carrying per-package entries that each say whether
 * the market is hidden.
 */
package com.gallelia.ddy.bean;

import java.util.List;

public class ChannelIconInfo extends BroadHWInfo {


    public ChannelIconInfo() {
        hwAction = "channelIcon";
    }

    public List<DataBean> channelIcons;

    public static class DataBean {
        public String pkgName;
        public boolean hideMarket;
    }
}
