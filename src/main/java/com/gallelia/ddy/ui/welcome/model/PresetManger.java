/*
 * Keeps the app's preset configuration in memory and in shared preferences. initPresetInfo loads
 * the last saved copy. sendGetRequest fetches a new one and replaces and saves it only when the
 * server answers with code 1 and data; either outcome ends with a MyEvent.finishGetPreset post on
 * EventBus. The page and setting getters turn a missing preset or section into an empty string, an
 * empty object or a default value, while the list, NewWelFare and welfare-config getters return
 * null. Page getters that need the user get UCID and UserToken appended from LoginManager.
 */
package com.gallelia.ddy.ui.welcome.model;

import android.text.TextUtils;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.bean.respone.CustomerQQsInfo;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.login.bean.respone.H5PageInfo;
import com.gallelia.ddy.ui.login.bean.respone.NewWelFare;
import com.gallelia.ddy.ui.login.bean.respone.PresetAppsInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.bean.NewAndDayWelFareConfigInfo;
import com.gallelia.ddy.ui.welcome.bean.SingleConfigInfo;
import com.gallelia.ddy.ui.welcome.bean.request.PresetRequest;
import com.gallelia.ddy.ui.welcome.bean.respone.PresetRespone;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 预置配置管理：启动时向服务器取预置配置（H5页面、零散配置、预装应用、客服QQ…），保存后供各页面读取。
 */
public class PresetManger {
    private static final String TAG = "PresetManger";
    /**
     * File and key under which the last good preset is saved and from which initPresetInfo reads
     * it back.
     */
    private static final String SP_FILE = "share_name_file";
    private static final String SP_KEY = "SHARE_FILE_NAME_FOR_PRESET";
    private static PresetManger instance;
    /**
     * Null until initPresetInfo finds a saved copy or a request succeeds; a failed request keeps
     * the previous value.
     */
    private PresetRespone mPreset;
    /**
     * Created on the first request and reused; each call installs a new result listener on it.
     */
    private ActivityHttpHelper<BaseResultWrapper<PresetRespone>> httpHelper;

    public static synchronized PresetManger getInstance() {
        if (instance == null) {
            instance = new PresetManger();
        }
        return instance;
    }

    /**
     * 读取上次保存的预置配置
     */
    public void initPresetInfo() {
        Object saved = SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), SP_FILE, SP_KEY);
        // Anything other than a PresetRespone, including nothing saved, leaves mPreset unchanged.
        if (saved instanceof PresetRespone) {
            mPreset = (PresetRespone) saved;
        }
    }

    /**
     * 请求预置配置；成功、失败都会发出 MyEvent.finishGetPreset，启动页据此继续。
     */
    public void sendGetRequest() {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<PresetRespone>> token = new TypeToken<BaseResultWrapper<PresetRespone>>() {
                };
                httpHelper = new ActivityHttpHelper<>(token);
            }
            httpHelper.UpdateUIDataListener(new IUIDataListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void uiDataSuccess(Object object) {
                    try {
                        BaseResultWrapper<PresetRespone> wrapper = (BaseResultWrapper<PresetRespone>) object;
                        // Only code 1 with data counts as success; anything else is logged, and
                        // the previous preset stays in use.
                        if (wrapper != null && wrapper.code == 1 && wrapper.data != null) {
                            mPreset = wrapper.data;
                            SharepreferenceUtils.saveClass(BaseApplication.getInstance(), SP_FILE, SP_KEY, mPreset);
                        } else {
                            CLog.e(TAG, "preset failed: " + (wrapper == null ? "null" : wrapper.msg));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted after success, failure and a parsing exception alike, so the start
                    // page gets its event once a response arrives.
                    finish();
                }

                @Override
                public void uiDataError(Exception error) {
                    CLog.e(TAG, "preset error: " + error);
                    finish();
                }
            });
            PresetRequest request = new PresetRequest();
            request.UCID = LoginManager.getInstance().getUCID();
            // The BulletinId sent is whatever was last stored under that preference key, or 0 if
            // none.
            request.BulletinId = SharepreferenceUtils.getSharedPreferencesToInt("BulletinId", 0);
            httpHelper.sendPostRequest(new HttpConstants().app_preset, new BaseHttpRequest().toMapPrames(request),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending the request still posts the finish event.
            finish();
        }
    }

    private void finish() {
        EventBus.getDefault().post(new MyEvent.finishGetPreset());
    }

    public PresetRespone getPreset() {
        return mPreset;
    }

    /**
     * Falls back to an empty H5PageInfo when there is no preset or section, so the page getters
     * need no null checks.
     */
    private H5PageInfo h5() {
        return mPreset == null || mPreset.H5Page == null ? new H5PageInfo() : mPreset.H5Page;
    }

    /**
     * Same fallback for the single-value settings; the boolean and number getters then return
     * whatever a new SingleConfigInfo holds.
     */
    private SingleConfigInfo single() {
        return mPreset == null || mPreset.SingleConfig == null ? new SingleConfigInfo() : mPreset.SingleConfig;
    }

    /**
     * Null becomes an empty string; other values pass through unchanged.
     */
    private static String plain(String url) {
        return url == null ? "" : url;
    }

    /**
     * 给H5地址带上当前用户的 UCID 和 UserToken；空地址返回""。
     */
    public String getExecuteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String ucid = LoginManager.getInstance().getUCID();
        String token = LoginManager.getInstance().getUserToken();
        // Example: url pay?x=1 with UCID u and token t gives pay?x=1&UCID=u&UserToken=t, and url
        // pay gives pay?UCID=u&UserToken=t. A missing UCID or token is sent as an empty value.
        return url + (url.contains("?") ? "&" : "?") + "UCID=" + plain(ucid) + "&UserToken=" + plain(token);
    }

    private String withOrder(String url, long orderId) {
        String executeUrl = getExecuteUrl(url);
        // Example: for order 42, a non-empty page ends in &UserToken=t&OrderId=42, while an empty
        // page stays empty rather than becoming a bare parameter string.
        return TextUtils.isEmpty(executeUrl) ? "" : executeUrl + "&OrderId=" + orderId;
    }

    public String getPayPage() {
        return getExecuteUrl(h5().PayPage);
    }

    public String getPayPage(int applyProductType) {
        String executeUrl = getExecuteUrl(h5().PayPage);
        // Follows the same empty rule as withOrder, appending ProductType instead of OrderId.
        return TextUtils.isEmpty(executeUrl) ? "" : executeUrl + "&ProductType=" + applyProductType;
    }

    public String getMonthCardRenewPage(long orderId) {
        return withOrder(h5().MonthCardRenewPage, orderId);
    }

    public String getVMonthCardPayPage(long orderId) {
        return withOrder(h5().VMonthCardPayPage, orderId);
    }

    public String getGMonthCardPayPage(long orderId) {
        return withOrder(h5().GMonthCardPayPage, orderId);
    }

    public String getExtendUrl(long orderId, String buyUrl) {
        // The URL comes from the caller, not from the preset.
        return withOrder(buyUrl, orderId);
    }

    public String getExtendHelp() {
        // The tutorial, help, agreement and privacy pages are returned without user parameters.
        return plain(h5().ExtendServiceUseTutorial);
    }

    public String getExtendFind() {
        return getExecuteUrl(h5().ExtendServiceRetrieve);
    }

    public String getMyPackagesPage() {
        return getExecuteUrl(h5().MyPackagesPage);
    }

    public String getCouponRedeemCode() {
        return getExecuteUrl(h5().CouponRedeemCode);
    }

    public String getVoucherCardPage() {
        return getExecuteUrl(h5().VoucherCardPage);
    }

    public String getCollectCoupons() {
        return getExecuteUrl(h5().CouponActiviteCenter);
    }

    public String getExtendedCapacityPage() {
        return getExecuteUrl(h5().ExtendedCapacityPage);
    }

    public String getHelpPage() {
        return plain(h5().HelpUrl);
    }

    public String getAgreeMentPage() {
        return plain(h5().AgreeMent);
    }

    public String getPrivacyPage() {
        return plain(h5().PrivacyPolicy);
    }

    public String getChangeServiceRuleUrl() {
        return plain(single().ChangeServiceRuleUrl);
    }

    public boolean getShowAppMarket() {
        return single().ShowAppMarket;
    }

    public int getAddOrderNum() {
        return single().MaxCreateOrders;
    }

    public long getOrderNoticeDefaultTimestamp() {
        return single().UserMsgRedDotTime;
    }

    public List<PresetAppsInfo> getChannelPresetApps() {
        // Unlike the page getters, these list and object getters return null when no preset is
        // loaded.
        return mPreset == null ? null : mPreset.ChannelPresetApps;
    }

    public List<CustomerQQsInfo> getCustomerQQsInfo() {
        return mPreset == null ? null : mPreset.CustomerQQs;
    }

    public NewWelFare getNewWelFare() {
        return mPreset == null ? null : mPreset.NewWelFare;
    }

    public NewAndDayWelFareConfigInfo getNewAndDayWelFareConfig() {
        return mPreset == null ? null : mPreset.NewAndDayWelFareConfig;
    }

    /**
     * 按卡类型取设备类型的展示信息；没有配置时返回空的信息，不返回 null。
     */
    public DeviceTypeInfo getDeviceTypeInfo(int cardType) {
        if (mPreset != null && mPreset.DeviceCardTypes != null) {
            for (DeviceTypeInfo info : mPreset.DeviceCardTypes) {
                // The first entry with a matching CardType wins; null entries in the list are
                // skipped.
                if (info != null && info.CardType == cardType) {
                    return info;
                }
            }
        }
        return new DeviceTypeInfo();
    }
}
