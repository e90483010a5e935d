/*
 * Holds the preset configuration the server returns, as one serializable object. It groups the
 * welfare configs, device check config, device card types, install guide, single config, bulletin,
 * H5 pages, preset apps, customer QQ entries and cloud device app info. Fields are public and stay
 * null when unset, so each reader must check a field before use.
 */
package com.gallelia.ddy.ui.welcome.bean.respone;

import com.gallelia.ddy.ui.login.bean.respone.CheckConfig;
import com.gallelia.ddy.ui.login.bean.respone.CustomerQQsInfo;
import com.gallelia.ddy.ui.login.bean.respone.DeviceAppInfo;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.login.bean.respone.H5PageInfo;
import com.gallelia.ddy.ui.login.bean.respone.NewWelFare;
import com.gallelia.ddy.ui.login.bean.respone.PresetAppsInfo;
import com.gallelia.ddy.ui.welcome.bean.BulletinInfo;
import com.gallelia.ddy.ui.welcome.bean.NewAndDayWelFareConfigInfo;
import com.gallelia.ddy.ui.welcome.bean.SingleConfigInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Function：预置配置请求返回bean
 */
public class PresetRespone implements Serializable {

    /**
     * Serializing this object also serializes every non-null field. Each nested type must
     * therefore be Serializable, or writing fails with NotSerializableException.
     */
    private static final long serialVersionUID = 7175909785980327077L;
    /**
     * 新用户福利。
     */
    public NewWelFare NewWelFare;
    /**
     * 设备属性校验配置。
     */
    public CheckConfig DevicePropCheckConfig;
    /**
     * 新人福利和每日福利配置信息
     */
    public NewAndDayWelFareConfigInfo NewAndDayWelFareConfig;

    /**
     * A list of device card types with no default, so it may be null as well as empty.
     */
    public List<DeviceTypeInfo> DeviceCardTypes;
    /**
     * 安装指导
     */
    public InstallGuideConfig InstallGuideConfig;
    /**
     * 零散的单个配置。
     */
    public SingleConfigInfo SingleConfig;

    /**
     * 后台的公告。
     */
    public BulletinInfo Bulletin;
    /**
     * h5页面配置。
     */
    public H5PageInfo H5Page;
    /**
     * 预装应用
     */
    public List<PresetAppsInfo> ChannelPresetApps;
    /**
     * 客服QQ
     */
    public List<CustomerQQsInfo> CustomerQQs;

    /**
     * 云手机设备应用信息
     */
    public DeviceAppInfo CloudDeviceAppInfo;

}
