/*
 * Fetches the app's ad list from the server, sorts each ad into a per-page list by its numeric
 * Position code, and saves each list in the "share_name_file" preferences under its own key. A
 * MyAdvertEvent on the default EventBus then reports true or false. The public page getters read
 * those saved lists back from preferences on every call rather than using the in-memory lists, and
 * some of them reorder by AdSort first. A separate request loads SDK ad settings into memory only.
 * Callers share one instance through getInstance, and getters see new data only after a successful
 * getAdList response has been distributed and saved.
 */
package com.gallelia.ddy.manager;

import android.util.Log;

import com.zalrezo.ddy.base.util.GsonUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.bean.SdkAdInfo;
import com.gallelia.ddy.bean.request.AdRequestInfo;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.bean.response.AdResponseInfo;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 广告数据管理类
 */
public class ADManager {
    public static final String TAG = "ADManager";
    /**
     * Holds the ad list from the most recent successful server response before it is split across
     * the per-page lists below.
     */
    private List<AdBaseInfo> mADlist = new ArrayList<>();
    //启动页广告
    private List<AdBaseInfo> mAdWelcome = new ArrayList<>();
    //我的界面广告
    private List<AdBaseInfo> mAdMyView = new ArrayList<>();
    //首页右边广告
    private List<AdBaseInfo> mAdIndextRight = new ArrayList<>();
    //首页列表中广告
    private List<AdBaseInfo> mAdIndexCenter = new ArrayList<>();
    //设备管理页广告
    private List<AdBaseInfo> mAdManageTop = new ArrayList<>();
    //清理页广告
    private List<AdBaseInfo> mAdDevicePageTop = new ArrayList<>();
    //首页轮询广告
    private List<AdBaseInfo> mAdIndexRoll = new ArrayList<>();
    //发现页面广告
    private List<AdBaseInfo> mAdDiscoverPageEntrance = new ArrayList<>();
    /**
     * Shared instance created by getInstance; the field is public, so code can also read or
     * replace it directly.
     */
    public static ADManager adManager;
    /**
     * Created on the first getAdList call and reused after that; its TypeToken tells the helper to
     * parse the response as BaseResultWrapper<AdResponseInfo>.
     */
    private ActivityHttpHelper<BaseResultWrapper<AdResponseInfo>> httpHelper;
    /**
     * Created on the first requestSdkAdConfig call and reused; it parses the response as a wrapper
     * around a list of SdkAdInfo.
     */
    private ActivityHttpHelper<BaseResultWrapper<List<SdkAdInfo>>> httpHelper_sdkAds;
    /**
     * Filled only by the SDK config listener on a response with code 1, and replaced whole each
     * time; nothing here saves it.
     */
    private List<SdkAdInfo> sdkAdInfoList;

    public ADManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ADManager getInstance() {
        if (adManager == null) {
            adManager = new ADManager();
        }
        return adManager;
    }

    /**
     * Returns true only when getSdkAdInfoByPosition gives a non-null entry for the slot.
     */
    public boolean showSdkAd(int localPosition) {
        SdkAdInfo sdkAdInfoByPosition = getSdkAdInfoByPosition(localPosition);
        return sdkAdInfoByPosition != null;
    }

    public SdkAdInfo getSdkAdInfoByPosition(int localPosition) {
        return null;
    }

    /**
     * Starts as valid and clears the flag on the first failing rule: a null entry or ShowNum of
     * zero or less fails at once. With ShowTimes of -1 the ad is unlimited, but only inside its
     * window. Otherwise a passed expiry fails, and if none has passed the per-slot show count is
     * checked.
     */
    private boolean checkSdkAdIsEffective(SdkAdInfo sdkAdInfo, int localPosition) {
        boolean hasEffective = true;
        if (sdkAdInfo == null || sdkAdInfo.ShowNum <= 0) {
            hasEffective = false;
        } else {
            long nowTime = System.currentTimeMillis();
            // In the unlimited branch the window applies only when both bounds are zero or more.
            // For example, EffectiveTime 100 and ExpriredTime 200 reject a now of 100 or 200 and
            // accept 150, because both ends count as outside.
            if (sdkAdInfo.ShowTimes == -1) {
                //有效时间内无限展示
                if (sdkAdInfo.EffectiveTime >= 0
                        && sdkAdInfo.ExpriredTime >= 0
                        && (nowTime <= sdkAdInfo.EffectiveTime || nowTime >= sdkAdInfo.ExpriredTime)
                ) {
                    hasEffective = false;
                }

            } else {
                // An ExpriredTime of zero or less means no expiry in this branch, so only the show
                // count decides.
                if (sdkAdInfo.ExpriredTime > 0 && nowTime > sdkAdInfo.ExpriredTime) {
                    hasEffective = false;
                } else {
                    // 判断次数
                    if (sdkAdIsOutOfTimes(sdkAdInfo.ShowTimes, localPosition)) {
                        hasEffective = false;
                    }
                }
            }
        }

        return hasEffective;
    }

    /*当前广告是否已经展示达到了展示次数了*/
    private boolean sdkAdIsOutOfTimes(int adShowTimes, int localPosition) {
        boolean isOutOfTimes = false;
        // Each local slot keeps its own counter, so the same ad limit is counted separately per
        // position.
        String showTimesKey = "sdk_ad_pos_prefix_" + localPosition;
        int currentShowTimes = SPUtils.getInstance().getInt(showTimesKey, 0);
        CLog.i("PangleSdk", localPosition + " = " + currentShowTimes);
        // Example: with adShowTimes 3, stored counts of 0, 1 and 2 pass and become 1, 2 and 3, and
        // the fourth call, seeing 3, reports out of times without writing.
        if (currentShowTimes >= adShowTimes) {
            //展示次数达到了当前广告设置的最大展示次数
            isOutOfTimes = true;
        } else {
            //增加展示次数记录
            currentShowTimes++;
            SPUtils.getInstance().put(showTimesKey, currentShowTimes);
        }

        return isOutOfTimes;
    }

    //分配不同页面的数据
    private void distribution(List<AdBaseInfo> mADlist) {

        //先清空所有广告位数据
        cleanAdData();

        // Each ad is offered to every slot. Because the eight Position codes differ, an ad lands
        // in at most one list, and an ad whose Position matches none of them is dropped.
        for (AdBaseInfo adBaseInfo : mADlist) {
            //开机广告
            updatalist(1001, adBaseInfo, mAdWelcome);
            //我的帐号广告
            updatalist(3001, adBaseInfo, mAdMyView);

            //首页右侧广告位
            updatalist(2002, adBaseInfo, mAdIndextRight);

            //首页列表中广告位
            updatalist(2001, adBaseInfo, mAdIndexCenter);

            //设备管理页面顶部广告位
            updatalist(4001, adBaseInfo, mAdManageTop);

            //清理页面顶部广告位
            updatalist(5001, adBaseInfo, mAdDevicePageTop);
            //发现页面入口
            updatalist(4002, adBaseInfo, mAdDiscoverPageEntrance);
            //首页轮询广告
            updatalist(2003, adBaseInfo, mAdIndexRoll);
        }

        // These writes replace the empty strings that cleanAdData just stored, so each key ends up
        // holding only the new list for its slot, even when that list is empty.
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE", mAdWelcome);
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MY_FILE_NODE", mAdMyView);
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_RIGHT_FILE_NODE", mAdIndextRight);
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_CENTER_FILE_NODE", mAdIndexCenter);
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MANAGER_TOP_FILE_NODE", mAdManageTop);
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DEVICE_PAGE_TOP_FILE_NODE", mAdDevicePageTop);
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DISCOVER_PAGE_ENTRANCE", mAdDiscoverPageEntrance);
        SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_ROLL_FILE_NODE", mAdIndexRoll);
        // The true event is posted only after all eight lists are saved, so listeners that react
        // by calling the getters read the new data.
        EventBus.getDefault().post(new MyEvent.MyAdvertEvent(true));
    }


    //清理广告位数据
    public void  cleanAdData(){
        /**
         * 将存储的广告数据清空
         */
        mAdWelcome.clear();
        // Clearing in place keeps the same list objects, which the distribution loop then refills.
        mAdMyView.clear();
        mAdIndextRight.clear();
        mAdIndexCenter.clear();
        mAdManageTop.clear();
        mAdDevicePageTop.clear();
        mAdDiscoverPageEntrance.clear();
        mAdIndexRoll.clear();

        //将本地保存的广告数据置为空字符串
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE", "");
        // Keys and file name must match those used by distribution and the getters, or old ads
        // would stay readable after a refresh.
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MY_FILE_NODE", "");
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_RIGHT_FILE_NODE", "");
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_CENTER_FILE_NODE", "");
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MANAGER_TOP_FILE_NODE", "");
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DEVICE_PAGE_TOP_FILE_NODE", "");
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DISCOVER_PAGE_ENTRANCE", "");
        MySharepreferenceUtil.putSharePreStr(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_ROLL_FILE_NODE", "");
    }

    //匹配位置并填充到不同的页面
    public void updatalist(int id, AdBaseInfo adBaseInfo, List<AdBaseInfo> lsit) {
        // Matches on exact equality of Position; for example, an ad with Position 2003 is added
        // only to the home rolling list.
        if (adBaseInfo.Position == id) {
            lsit.add(adBaseInfo);
        }
    }

    //从本地缓存的JSON读取各广告位数据
    private void getLocalAdList() {
        // Each slot falls back to a new empty list when the stored value cannot be read, so later
        // code can use the fields without null checks.
        mAdWelcome = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE");
        if (mAdWelcome == null) {
            mAdWelcome = new ArrayList<>();
        }

        mAdMyView = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MY_FILE_NODE");
        if (mAdMyView == null) {
            mAdMyView = new ArrayList<>();
        }

        mAdIndextRight = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_RIGHT_FILE_NODE");
        if (mAdIndextRight == null) {
            mAdIndextRight = new ArrayList<>();
        }
        mAdIndexCenter = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_CENTER_FILE_NODE");
        if (mAdIndexCenter == null) {
            mAdIndexCenter = new ArrayList<>();
        }

        mAdManageTop = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MANAGER_TOP_FILE_NODE");
        if (mAdManageTop == null) {
            mAdManageTop = new ArrayList<>();
        }

        mAdDevicePageTop = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DEVICE_PAGE_TOP_FILE_NODE");
        if (mAdDevicePageTop == null) {
            mAdDevicePageTop = new ArrayList<>();
        }

        mAdDiscoverPageEntrance = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DISCOVER_PAGE_ENTRANCE");
        if (mAdDiscoverPageEntrance == null) {
            mAdDiscoverPageEntrance = new ArrayList<>();
        }

        mAdIndexRoll = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_ROLL_FILE_NODE");
        if (mAdIndexRoll == null) {
            mAdIndexRoll = new ArrayList<>();
        }
    }

    /**
     * 获取欢迎页广告数据
     *
     * @return
     */
    public List<AdBaseInfo> getwelcomeAd() {
        // Reads the saved welcome list fresh on each call and returns it in stored order, with no
        // sorting.
        List<AdBaseInfo> mAdWelcome = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE");
        if (mAdWelcome == null) {
            mAdWelcome = null;
        }
        return mAdWelcome;
    }

    /**
     * 获取我的界面广告数据
     *
     * @return
     */
    public List<AdBaseInfo> getMyvieweAd() {
        // Unlike most getters here, this one sorts the saved list by AdSort, highest first,
        // through getDesADlist before returning it.
        List<AdBaseInfo> mAdMyView = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MY_FILE_NODE");
        if (mAdMyView == null) {
            mAdMyView = null;
            return mAdMyView;
        } else {
            return getDesADlist(mAdMyView);
        }
    }

    /**
     * 首页右边广告位
     *
     * @return
     */
    public List<AdBaseInfo> getIndextRightAd() {
        // Returns the saved home right-side list in stored order, unsorted.
        List<AdBaseInfo> mAdIndextRight = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_RIGHT_FILE_NODE");
        if (mAdIndextRight == null) {
            mAdIndextRight = null;
        }
        return mAdIndextRight;
    }

    /**
     * 首页列表中广告位
     *
     * @return
     */
    public List<AdBaseInfo> getIndextAd() {
        // Returns the saved home in-list ads in stored order, unsorted.
        List<AdBaseInfo> mAdIndextAd = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_CENTER_FILE_NODE");
        if (mAdIndextAd == null) {
            mAdIndextAd = null;
        }
        return mAdIndextAd;
    }

    /**
     * 设备管理页顶部广告位
     *
     * @return
     */
    public List<AdBaseInfo> getManagerTopAd() {
        // Returns the saved device management top list in stored order, unsorted.
        List<AdBaseInfo> mAdMangerTopAd = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_MANAGER_TOP_FILE_NODE");
        if (mAdMangerTopAd == null) {
            mAdMangerTopAd = null;
        }
        return mAdMangerTopAd;
    }

    /**
     * 清理页顶部广告位
     *
     * @return
     */
    public List<AdBaseInfo> getDevicePageTopAd() {
        // Returns the saved cleanup page top list in stored order, unsorted.
        List<AdBaseInfo> mAdGetDevicePageTopAd = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DEVICE_PAGE_TOP_FILE_NODE");
        if (mAdGetDevicePageTopAd == null) {
            mAdGetDevicePageTopAd = null;
        }
        return mAdGetDevicePageTopAd;
    }

    /**
     * 首页轮询广告
     *
     * @return
     */
    public List<AdBaseInfo> getIndextRollAd() {
        // Sorts by AdSort, highest first, then keeps at most five. For example, seven ads with
        // AdSort 9 down to 3 return the five with AdSort 9 through 5.
        List<AdBaseInfo> mAdIndexRoll = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_INDEXT_ROLL_FILE_NODE");
        if (mAdIndexRoll == null) {
            mAdIndexRoll = null;
        } else {
            sortList(mAdIndexRoll);
            if (mAdIndexRoll.size() > 5) {
                // subList gives a view backed by the sorted list instead of a separate copy.
                mAdIndexRoll = mAdIndexRoll.subList(0, 5);//显示前5个
            }
        }
        return mAdIndexRoll;
    }


    /**
     * 获取发现页广告入口数据
     *
     * @return
     */
    public List<AdBaseInfo> getDiscoverPageEntrance() {
        // Returns every saved discover entry with no size cap, sorted by AdSort, highest first.
        List<AdBaseInfo> mAdDiscoverPageEntrance = (List<AdBaseInfo>) SharepreferenceUtils.jsonToClass(BaseApplication.getInstance(), "share_name_file", "SHARE_FILE_NAME_FOR_DISCOVER_PAGE_ENTRANCE");
        if (mAdDiscoverPageEntrance == null) {
            mAdDiscoverPageEntrance = null;
        } else {
            sortList(mAdDiscoverPageEntrance);
        }
        return mAdDiscoverPageEntrance;
    }

    /**
     * Sorts the given list in place. Collections.sort is stable, so ads with equal AdSort keep
     * their saved order.
     */
    private void sortList(List<AdBaseInfo> infoList) {
        //判断排序值
        Collections.sort(infoList, new Comparator<AdBaseInfo>() {
            @Override
            public int compare(AdBaseInfo lhs, AdBaseInfo rhs) {
                // Returns -1 when the left ad has the larger AdSort, so larger values come first.
                // For example, AdSort values 3, 7, 5 come out as 7, 5, 3.
                return lhs.AdSort > rhs.AdSort ? -1 : (lhs.AdSort < rhs.AdSort ? 1 : 0);
            }
        });
    }

    /**
     * 联网获取广告数据
     */
    public void getAdList() {
        // With no network the request is never sent, and listeners get a false event at once.
        if (!NetworkUtils.isConnected()) {
            EventBus.getDefault().post(new MyEvent.MyAdvertEvent(false));
        } else {
            try {
                if (httpHelper == null) {
                    TypeToken<BaseResultWrapper<AdResponseInfo>> typeToken = new TypeToken<BaseResultWrapper<AdResponseInfo>>() {
                    };
                    httpHelper = new ActivityHttpHelper<>(typeToken);
                }
                // DataVersion is always sent as 0.
                AdRequestInfo requestInfo = new AdRequestInfo();
                requestInfo.DataVersion = 0L;
                CLog.e("data1",requestInfo.DataVersion+"");
                BaseHttpRequest interfaceRequest = new BaseHttpRequest();
                // The listener is attached again before every send, so responses always reach
                // iuiDataListener even though the helper is reused.
                httpHelper.UpdateUIDataListener(iuiDataListener);
                //请求
                httpHelper.sendPostRequest(new HttpConstants().get_adlist, interfaceRequest.toMapPrames(requestInfo), 30000);
            } catch (Exception e) {
                // If building or sending the request throws, the exception is only printed and no
                // event is posted, so listeners hear nothing from this call.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the ad list response. Success with a non-empty ads list leads to distribution and a
     * true event; every other result posts a false event and leaves the saved lists as they were.
     */
    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<AdResponseInfo> loginInfoBaseResultWrapper = (BaseResultWrapper<AdResponseInfo>) object;
            // Only a code of 1 counts as success; any other code, or a null wrapper, takes the
            // failure branch.
            if (null != loginInfoBaseResultWrapper && loginInfoBaseResultWrapper.code == 1) {
                if (loginInfoBaseResultWrapper.data != null) {
                    Log.d(ADManager.class.getSimpleName(), "获取广告失败成功！:" + loginInfoBaseResultWrapper.data.toString());
                    mADlist = loginInfoBaseResultWrapper.data.getAds();
                    // A successful reply with no ads does not clear the saved lists, so pages keep
                    // showing the previous ads.
                    if (Utils.isCollectionEmpty(mADlist)) {
                        //请求广告成功 但无广告下发
                        EventBus.getDefault().post(new MyEvent.MyAdvertEvent(false));
                    } else {
                        distribution(mADlist);//获取广告成功 分发
                    }
                } else {
                    //请求广告成功 但无广告下发
                    EventBus.getDefault().post(new MyEvent.MyAdvertEvent(false));
                    Log.d(ADManager.class.getSimpleName(), "广告无更新！");
                }
            } else {
                Log.d(ADManager.class.getSimpleName(), "获取广告失败！");
                // A server message is shown to the user only when the wrapper exists and its msg
                // is non-empty; the false event is posted either way.
                if (loginInfoBaseResultWrapper != null && !TextUtils.isEmpty(loginInfoBaseResultWrapper.msg)) {
                    ToastUtils.showLong(loginInfoBaseResultWrapper.msg);
                }
                EventBus.getDefault().post(new MyEvent.MyAdvertEvent(false));
            }
        }

        @Override
        public void uiDataError(Exception e) {
            Log.d(ADManager.class.getSimpleName(), "获取广告失败异常！");
            // Network or parse errors are reported the same way as a failed response: one false
            // event.
            EventBus.getDefault().post(new MyEvent.MyAdvertEvent(false));
        }
    };

    /**
     * 请求SDK广告配置
     */
    public void requestSdkAdConfig() {
        // Unlike getAdList, this request does not check the connection first, and any exception is
        // only printed.
        try {
            if (httpHelper_sdkAds == null) {
                TypeToken<BaseResultWrapper<List<SdkAdInfo>>> typeToken = new TypeToken<BaseResultWrapper<List<SdkAdInfo>>>() {
                };
                httpHelper_sdkAds = new ActivityHttpHelper<>(typeToken);
            }
            // The request carries only the base fields from BaseRequestValueInfo.
            BaseRequestValueInfo requestInfo = new BaseRequestValueInfo();
            BaseHttpRequest interfaceRequest = new BaseHttpRequest();
            // The listener is attached again on each call, as in getAdList.
            httpHelper_sdkAds.UpdateUIDataListener(iuiDataListener_sdkAds);
            //请求
            httpHelper_sdkAds.sendPostRequest(new HttpConstants().get_SDKAds, interfaceRequest.toMapPrames(requestInfo), 30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the SDK config response. Nothing here posts an EventBus event, so callers learn
     * about the result only through sdkAdInfoList.
     */
    private IUIDataListener iuiDataListener_sdkAds = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<List<SdkAdInfo>> loginInfoBaseResultWrapper = (BaseResultWrapper<List<SdkAdInfo>>) object;
            if (null != loginInfoBaseResultWrapper && loginInfoBaseResultWrapper.code == 1) {
                List<SdkAdInfo> sdkAdInfos = loginInfoBaseResultWrapper.data;
                // The stored list is replaced with whatever data came back, which may be null if
                // the server sent none.
                sdkAdInfoList = sdkAdInfos;
                Log.i("ADManager", "ADManager uiDataSuccess: " + GsonUtils.toJson(sdkAdInfos));
            } else {
                Log.d(TAG, "获取SDK广告配置失败！");
            }
        }

        @Override
        public void uiDataError(Exception e) {
            // Errors are only printed, and any previously loaded sdkAdInfoList is kept.
            e.printStackTrace();
        }
    };

    /**
     * Sorts the given list in place by AdSort, highest first, and returns that same list object
     * instead of a copy.
     */
    public List<AdBaseInfo> getDesADlist(List<AdBaseInfo> adBaseInfoList) {

        Collections.sort(adBaseInfoList, new Comparator<AdBaseInfo>() {
            @Override
            public int compare(AdBaseInfo lhs, AdBaseInfo rhs) {

                // Returns 1 when the left ad has the smaller AdSort, so it moves after the right
                // ad. This gives the same order as sortList: AdSort values 2, 8, 4 become 8, 4, 2.
                return lhs.AdSort < rhs.AdSort ? 1 : (lhs.AdSort > rhs.AdSort ? -1 : 0);
            }
        });
        return adBaseInfoList;
    }

    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
}
