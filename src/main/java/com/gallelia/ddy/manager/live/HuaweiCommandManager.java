/*
 * Builds the "userInfo" command that is sent to a device over the socket layer, through one shared
 * instance. getUserInfoString fills an XBYUserInfo from the order ID plus login, channel and
 * app-version state, turns it into JSON and wraps it with the device token as a command message.
 * The bean overload of getNewInfo also adds the signalling and STUN addresses taken from the order
 * bean.
 */
package com.gallelia.ddy.manager.live;

import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.media.beaninner.XBYUserInfo;
import com.zalrezo.ddy.media.oksocket.SocketHelper;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.ui.login.manager.LoginManager;

/**
 * 华为Command指令管理类
 *
 */
public class HuaweiCommandManager {
    /**
     * 生成用户信息指令JSON
     *
     * @param orderId     订单ID
     * @param deviceToken token
     * @return 指令JSON
     */
    public String getUserInfoString(int orderId, String deviceToken) {
        // The int order ID widens to long and picks the getNewInfo(long) overload, so the
        // signalling and STUN fields stay unset in this command.
        String commandJson = SocketHelper.getCommandRequestMsgJson("userInfo", JsonUtil.objectToString(getNewInfo(orderId)), deviceToken);


        CLog.i("XBYModel", "sendUserInfoToFZK commandJson:" + commandJson);

        return commandJson;
    }


    /**
     * 辅助插件数据
     *
     */
    public XBYUserInfo getNewInfo(MWYSdkBean bean) {
        XBYUserInfo XBYUserInfo = new XBYUserInfo();
        XBYUserInfo.OrderId = bean.OrderId;
        XBYUserInfo.UCID = LoginManager.getInstance().getUCID();
        XBYUserInfo.Channel = BaseApplication.getInstance().getChannel();
        XBYUserInfo.comment = "android";
        XBYUserInfo.ddyVerCode = AppUtils.getAppVersionCode();
        XBYUserInfo.isNewUser = LoginManager.getInstance().isNewUser();
        XBYUserInfo.isWebRTC = Utils.isWebRTC();
        // Only this overload copies ProxyUrl and IceServers from the order bean; the fields before
        // it are filled the same way as in getNewInfo(long).
        XBYUserInfo.signalServerAddr = bean.ProxyUrl;
        XBYUserInfo.stunServerAddr = bean.IceServers;
        return XBYUserInfo;
    }

    /**
     * 辅助插件数据
     *
     */
    public XBYUserInfo getNewInfo(long orderId) {
        XBYUserInfo XBYUserInfo = new XBYUserInfo();
        XBYUserInfo.OrderId = orderId;
        XBYUserInfo.UCID = LoginManager.getInstance().getUCID();
        XBYUserInfo.Channel = BaseApplication.getInstance().getChannel();
        XBYUserInfo.comment = "android";
        XBYUserInfo.ddyVerCode = AppUtils.getAppVersionCode();
        XBYUserInfo.isNewUser = LoginManager.getInstance().isNewUser();
        XBYUserInfo.isWebRTC = Utils.isWebRTC();
        return XBYUserInfo;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private HuaweiCommandManager() {

    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so one instance
     * is created even when callers race.
     */
    private static class LazyHolder {
        private static final HuaweiCommandManager INSTANCE = new HuaweiCommandManager();
    }

    public static HuaweiCommandManager getInstance() {
        return LazyHolder.INSTANCE;
    }
}
