package com.gallelia.ddy.bean.request.base;

import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.MetaDataUtils;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import java.io.Serializable;

/**
 * Fields every app request carries, filled in here: the logged-in user's id and token (a caller
 * may set others), this app's version code and channel (manifest meta-data UMENG_CHANNEL).
 * Subclasses add public fields, which BaseHttpRequest.toMapPrames sends by name.
 */
public class BaseRequestValueInfo implements Serializable {
    public String UCID = LoginManager.getInstance().getUCID();
    public String UserToken = LoginManager.getInstance().getUserToken();
    public int VersionCode = AppUtils.getAppVersionCode();
    public String Channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
}
