/*
 * Runs three independent POST requests for the settings screen: a version-update check, a list of
 * app shortcuts and a list of app folders. Each request has its own ActivityHttpHelper, created
 * lazily with a TypeToken for its reply type and then reused, so the three can run with separate
 * listeners. Every method hands its listener to its helper, builds the body with
 * BaseHttpRequest.toMapPrames and posts with the shared POST timeout from MyValues. Exceptions are
 * printed and not rethrown.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.bean.request.RequestAppUpdate;
import com.gallelia.ddy.ui.my.bean.request.RequestAppsShortcut;
import com.gallelia.ddy.ui.my.bean.response.ResponeAppsShortcut;
import com.gallelia.ddy.ui.my.bean.response.ResponseAppsFolders;
import com.gallelia.ddy.ui.my.contract.SettingActivityContract;

import java.util.List;

public class SettingActivityModel implements SettingActivityContract.Imodel {
    /**
     * The fields are raw-typed, but each is built in its method with a TypeToken that fixes the
     * reply type: UpdateInfo, a list of ResponeAppsShortcut, or a list of ResponseAppsFolders.
     */
    private ActivityHttpHelper httpHelper;
    private ActivityHttpHelper httpHelperAppsShortcut;
    private ActivityHttpHelper httpHelperAppsFolders;

    @Override
    public void versionUpdateCheck(IUIDataListener iuiDataListener) {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<UpdateInfo>> _type = new TypeToken<BaseResultWrapper<UpdateInfo>>() {
                };
                httpHelper = new ActivityHttpHelper<>(_type);
            }

            BaseHttpRequest base = new BaseHttpRequest();
            // None of the update request's fields are set here before it is turned into
            // parameters.
            RequestAppUpdate request = new RequestAppUpdate();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().APP_UPDATE, base.toMapPrames(request),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appsShortcut(IUIDataListener iuiDataListener) {
        try {
            if (httpHelperAppsShortcut == null) {
                TypeToken<BaseResultWrapper<List<ResponeAppsShortcut>>> _type = new TypeToken<BaseResultWrapper<List<ResponeAppsShortcut>>>() {
                };
                httpHelperAppsShortcut = new ActivityHttpHelper<>(_type);
            }

            BaseHttpRequest base = new BaseHttpRequest();
            // appsFolders builds the same request with the same AppId and package names; only the
            // endpoint and the reply type differ.
            RequestAppsShortcut request = new RequestAppsShortcut();
            request.AppId = "YOUR_APP_ID";
            request.setPackageNames("");
            httpHelperAppsShortcut.UpdateUIDataListener(iuiDataListener);
            httpHelperAppsShortcut.sendPostRequest(new HttpConstants().APPMARKET_APPS_SHORTCUT,
                    base.toMapPrames(request), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appsFolders(IUIDataListener iuiDataListener) {
        try {
            if (httpHelperAppsFolders == null) {
                // A separate helper is needed because the reply parses into a different list type,
                // even though the request matches the shortcut one.
                TypeToken<BaseResultWrapper<List<ResponseAppsFolders>>> _type = new TypeToken<BaseResultWrapper<List<ResponseAppsFolders>>>() {
                };
                httpHelperAppsFolders = new ActivityHttpHelper<>(_type);
            }

            BaseHttpRequest base = new BaseHttpRequest();
            RequestAppsShortcut request = new RequestAppsShortcut();
            request.AppId = "YOUR_APP_ID";
            request.setPackageNames("");
            httpHelperAppsFolders.UpdateUIDataListener(iuiDataListener);
            httpHelperAppsFolders.sendPostRequest(new HttpConstants().APPMARKET_APPS_FOLDERS,
                    base.toMapPrames(request), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
