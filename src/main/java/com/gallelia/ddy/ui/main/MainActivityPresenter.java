/*
 * Runs the app's main screen: it swaps the bottom-tab fragments, fires start-up checks for a
 * version update and for shortcut accounts, and shows coupon, shortcut-order and update-guide
 * results through the view. start must run first, because it creates the fragment manager
 * reference and the index array that getFragment and the tab callbacks use. Tab fragments are
 * built lazily by getFragment. On selection they are added once with a fixed tag and after that
 * only shown or hidden. Each network call returns through an IUIDataListener callback that treats
 * code 1 as success and then updates the view, posts EventBus events or hands data to a manager.
 */
package com.gallelia.ddy.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.ddyobs.ObsRequestHelper;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.manager.AfterStartOrderMananger;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.tools.utils.UpDateVersionUtil;
import com.gallelia.ddy.ui.dialog.view.CouponTipsOrgDialog;
import com.gallelia.ddy.ui.extend.fragment.TabExtendFragment;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.guide.bean.UpdateGuideResponse;
import com.gallelia.ddy.ui.guide.utils.UpdateGuideUtils;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.fragment.TabManageFragment;
import com.gallelia.ddy.ui.my.bean.response.CouponCardResponeInfo;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;
import com.gallelia.ddy.ui.my.bean.response.ResponeAppsShortcut;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.fragment.TabYSJFragment;
import com.gallelia.ddy.ui.my.model.NoReadCouponModel;
import com.gallelia.ddy.ui.my.model.SettingActivityModel;
import com.gallelia.ddy.ui.welcome.bean.ShortCutParam;
import com.gallelia.ddy.ui.ysj.fragment.TabMyFragment;
import com.gallelia.ddy.ui.ysj.model.YSJCloundHomeModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the view so asynchronous callbacks can reach it, plus the models and per-tab state that
 * live as long as the presenter.
 */
public class MainActivityPresenter implements MainActivityContract.IPrestenter {
    /**
     * Fragments for tab positions 0, 1 and 2, created on first request and then reused, so
     * switching back to a tab shows the same instance with its state.
     */
    private TabYSJFragment tabYSJFragment;
    private TabExtendFragment tabExtendFragment;
    private TabManageFragment tabManageFragment;
    private TabMyFragment tabMyFragment;
    /**
     * A single settings model serves both the version check and the shortcut-account request sent
     * from start.
     */
    private final SettingActivityModel mIModel;

    private NoReadCouponModel noReadCouponModel;
    /**
     * Non-null only while a delayed coupon fetch is waiting; getCouponInfoDelay uses it to drop
     * repeat requests.
     */
    private Timer couponTimer;
    /**
     * Set to true once the unread-coupon request has gone out for a logged-in user and never reset
     * here, so that request runs at most once per presenter.
     */
    private boolean bNoReadCoupon = false;
    private MainActivityContract.IView iView;

    /**
     * 保存底部Tab对应Fragment 的View
     */
    private SparseArray<Fragment> sIndexFragments;
    private ObsRequestHelper obsHelper;
    private String mPath;
    private FragmentManager fragmentManager;
    /**
     * Indexed by tab position; each entry is the tag a fragment receives when it is first added.
     */
    private String[] fragmentTags;
    private ArrayList<TabData> tabDatas = new ArrayList<>();

    /**
     * The constructor only stores the view and builds the models; no fragment or network work
     * happens until start.
     */
    public MainActivityPresenter(MainActivityContract.IView iView) {
        this.iView = iView;
        mIModel = new SettingActivityModel();
        noReadCouponModel = new NoReadCouponModel();

    }

    @Override
    public void start() {
        // Both requests are only sent here; their results arrive later through listeners,
        // independent of the fragment setup that follows.
        requestVersionUpdate();
        requestAppsShortcut();
        // sIndexFragments and fragmentManager are first assigned here, so calling getFragment or a
        // tab callback before start would dereference null.
        sIndexFragments = new SparseArray<>();
        fragmentManager = iView.getCurrentActivity().getSupportFragmentManager();
        if (tabYSJFragment == null) {
            tabYSJFragment = new TabYSJFragment();
        }

        // The tag matches fragmentTags[0], so a later onTabSelected(0) finds the fragment already
        // added and only shows it. commitAllowingStateLoss lets the commit go through even after
        // the activity has saved its state.
        fragmentManager.beginTransaction().add(R.id.main_fram_layout, tabYSJFragment, "YSJ_FRAGMENT_TAG").commitAllowingStateLoss();
        fragmentTags = new String[]{"YSJ_FRAGMENT_TAG", "EXTEND_FRAGMENT_TAG", "MY_FRAGMENT_TAG"};
        // Records position 0 by hand, because getFragment only appends when it creates a fragment
        // and this one already exists.
        sIndexFragments.append(0, tabYSJFragment);
    }

    /**
     * Returns the fragment for the given tab position.
     */
    @Override
    public BasicFragment getFragment(int position) {

        // Example: the first getFragment(1) creates a TabExtendFragment and stores it under key 1,
        // and later calls return the same object. Positions outside 0 to 2 return null, so callers
        // must pass only those.
        switch (position) {
            case 0:
                if (tabYSJFragment == null) {
                    tabYSJFragment = new TabYSJFragment();
                    sIndexFragments.append(position, tabYSJFragment);
                }
                return tabYSJFragment;
            case 1:
                if (tabExtendFragment == null) {
                    tabExtendFragment = new TabExtendFragment();
                    sIndexFragments.append(position, tabExtendFragment);
                }
                return tabExtendFragment;
            case 2:
                if (tabMyFragment == null) {
                    tabMyFragment = new TabMyFragment();
                    sIndexFragments.append(position, tabMyFragment);
                }
                return tabMyFragment;
            default:
                break;
        }

        return null;
    }


    @Override
    public void onTabSelected(int position) {

        BasicFragment fragment = getFragment(position);
        CLog.i(BasicFragment.class.getSimpleName(), "classname:" + fragment.getClass().getName() + ",onTabSelected:" + position + ",isAdd:" + fragment.isAdded());

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A first selection adds the fragment under its position's tag, for example position 2
        // under "MY_FRAGMENT_TAG"; later selections just show the fragment that onTabUnselected
        // hid.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.main_fram_layout, fragment, fragmentTags[position]);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        if (!(fragment instanceof TabMyFragment) && !(fragment instanceof TabExtendFragment)
                && fragment instanceof TabManageFragment) {
            EventBus.getDefault().post(new GameDispatchEvent.UpdateGameDiscoveryHomePage());
        }
    }

    @Override
    public void onTabUnselected(int position) {
        // The fragment is hidden, not removed, so its view and state survive until onTabSelected
        // shows it again.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BasicFragment fragment = getFragment(position);
        CLog.i(BasicFragment.class.getSimpleName(), "classname:" + fragment.getClass().getName() + ",onTabUnselected:" + position + ",isAdd:" + fragment.isAdded());
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void destory() {

    }

    /**
     * A plain holder for one tab's icon resource id, fragment and tag string.
     */
    public class TabData {
        public int tabItemResourceID;
        public BasicFragment fragment;
        public String tabTags;
    }

    /**
     * 快捷方式操作帐号
     */
    private void requestAppsShortcut() {
        // On code 1 the returned shortcut list goes to AfterStartOrderMananger. Other codes, null
        // results and errors are all ignored.
        mIModel.appsShortcut(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BaseResultWrapper<List<ResponeAppsShortcut>> data = (BaseResultWrapper<List<ResponeAppsShortcut>>) object;
                if (data != null && data.code == 1) {
                    List<ResponeAppsShortcut> list = data.data;
                    AfterStartOrderMananger.getInstance().TryResetUserLocalInstalled(list);
                }
            }

            @Override
            public void uiDataError(Exception error) {

            }
        });
    }

    /**
     * 版本更新检查
     */
    private void requestVersionUpdate() {
        // On code 1 the update info is stored even when it is not newer, and only a newer version
        // opens the dialog and posts GoneMyHotDotEvent. A null wrapper or any other code shows the
        // version_check_fail toast, while transport errors only print a stack trace.
        mIModel.versionUpdateCheck(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BaseResultWrapper<UpdateInfo> data = (BaseResultWrapper<UpdateInfo>) object;
                if (data != null && data.code == 1) {
                    UpdateInfo info = data.data;
                    UpDateVersionUtil.saveUpdateInfo(info);

                    if (UpDateVersionUtil.isNewVersion(info)) {
                        iView.showVersionUpdateDialog(info);
                        EventBus.getDefault().post(new MyEvent.GoneMyHotDotEvent());
                    }
                } else {
                    iView.showToast(BaseApplication.getInstance().getString(R.string.version_check_fail));
                }
            }

            @Override
            public void uiDataError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 检查版本是否有更新，显示或隐藏红点
     *
     * @param redDotView
     */
    @Override
    public void isShowRedDot(View redDotView) {
        // This uses the no-argument isNewVersion, unlike requestVersionUpdate, which passes the
        // fetched info. Setting GONE rather than leaving the view alone means the dot also
        // disappears once no update is pending.
        if (UpDateVersionUtil.isNewVersion()) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取抵用券活动
     */
    @Override
    public void getCouponActivity(String Key) {
        // No activity named: the account's unread coupons and its coupon counts.
        if (TextUtils.isEmpty(Key)) {
            getNoReadCouponInfo();
            getCouponCount();
            return;
        }
        // With a named activity, the coupon dialog opens only for a code-1 response; failures are
        // logged and nothing is shown.
        noReadCouponModel.getCouponActivity(Key, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BaseResultWrapper<NoReadCouponResponeInfo> wrapper = (BaseResultWrapper<NoReadCouponResponeInfo>) object;
                if (wrapper != null && wrapper.code == 1) {
                    iView.showCouponDialog(wrapper.data);
                }
            }

            @Override
            public void uiDataError(Exception error) {
                Log.e("MainActivityPresenter", "getCouponActivity Exception: " + error.getMessage());
            }
        });
    }

    /**
     * 获取礼品卡数量
     */
    private void getCouponCount() {
        // Runs only for a logged-in user. CouponCardNum is copied to CouponCountCardNum and
        // VoucherCardNum to ExchangeCouponCardNum in a new info object posted as UpdateCouponNum,
        // and a response with null data posts nothing.
        if (LoginManager.getInstance().isLogin()) {
            noReadCouponModel.getCouponCount(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object object) {
                    BaseResultWrapper<CouponCardResponeInfo> dataInfo = (BaseResultWrapper<CouponCardResponeInfo>) object;
                    if (dataInfo != null && dataInfo.code == 1) {
                        if (dataInfo.data != null) {
                            NoReadCouponResponeInfo info = new NoReadCouponResponeInfo();
                            info.CouponCountCardNum = dataInfo.data.CouponCardNum;
                            info.ExchangeCouponCardNum = dataInfo.data.VoucherCardNum;
                            EventBus.getDefault().post(new MyEvent.UpdateCouponNum(info));
                        }
                    }
                }

                @Override
                public void uiDataError(Exception error) {
                    Log.e("HuaWeiLivePushPresenter", "getCouponCount Exception: " + error.getMessage());
                }
            });
        }
    }

    /**
     * Calls getCouponActivity once after the given delay, unless a call is already pending.
     *
     * @param delay
     */
    @Override
    public void getCouponInfoDelay(long delay) {
        // Example: two calls with delay 500 made 100 ms apart; the first schedules the task, and
        // the second sees couponTimer non-null and returns, so only one fetch runs. The task runs
        // on the Timer's own thread, not the UI thread.
        if (couponTimer == null) {
            couponTimer = new Timer();
            couponTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Cleared before the fetch starts, so a call made during or after that fetch
                    // can schedule a new one.
                    couponTimer = null;
                    getCouponActivity(null);
                }
            }, delay);
        }
    }

    /**
     * 从快捷方式启动订单
     *
     * @param paramStr 快捷方式参数
     */
    @Override
    public void fromShortCut(String paramStr) {
        // An empty parameter string does nothing. Otherwise the event is recorded, and the order
        // request is sent only when the parsed JSON gives a positive OrderId and the user is
        // logged in.
        if (!TextUtils.isEmpty(paramStr)) {
            UmengStatisticalManager.onEvent(iView.getCurrentContext(), "90005");
            final ShortCutParam param = (ShortCutParam) JsonUtil.parsData(paramStr, ShortCutParam.class);
            if (param != null && param.OrderId > 0 && LoginManager.getInstance().isLogin()) {
                YSJCloundHomeModel model = new YSJCloundHomeModel();
                model.sendOrderDetialRequest(new IUIDataListener() {
                    @Override
                    public void uiDataSuccess(Object object) {
                        BaseResultWrapper<OrderInfoRespone> res = (BaseResultWrapper<OrderInfoRespone>) object;
                        // Only order statuses 2 and 14 start the order, and the parsed shortcut
                        // param is passed along. Any other valid status shows the server message.
                        // A failed code, null data or status -1 goes to checkAndLogout with the
                        // code and shows the message if there is one, while a null wrapper shows
                        // the generic shortcut error.
                        if (res != null && res.code == 1 && res.data != null && res.data.OrderStatus != -1) {
                            if (res.data.OrderStatus == 2 || res.data.OrderStatus == 14) {
                                OrderManager.getInstance().starOrderAskLock(res.data, 0, iView.getCurrentContext(), param);
                            } else {
                                iView.showToast(res.msg);
                            }
                        } else {
                            if (res != null) {
                                OrderManager.getInstance().checkAndLogout(res.code);
                                if (!TextUtils.isEmpty(res.msg)) {
                                    iView.showToast(res.msg);
                                }
                            } else {
                                iView.showToast(iView.getCurrentContext().getString(R.string.shortcut_run_order_error));
                            }
                        }

                    }

                    @Override
                    public void uiDataError(Exception error) {
                        // A transport failure shows the same generic shortcut error as a null
                        // response.
                        iView.showToast(iView.getCurrentContext().getString(R.string.shortcut_run_order_error));
                        CLog.d(MainActivityPresenter.class.getSimpleName(), "获取详情失败！");
                    }
                }, param.OrderId);
            }
        }
    }

    /**
     * 获取未读优惠卷信息
     */
    private void getNoReadCouponInfo() {
        // The flag is set before the request goes out, so a second call made while the first is
        // still in flight also returns early.
        if (!bNoReadCoupon) {
            if (LoginManager.getInstance().isLogin()) {
                bNoReadCoupon = true;
                // A new model is built for each call instead of the noReadCouponModel field. The
                // tips dialog opens only when the Datas collection is non-empty.
                NoReadCouponModel model = new NoReadCouponModel();
                model.getNoReadCoupon(new IUIDataListener() {
                    @Override
                    public void uiDataSuccess(Object object) {
                        BaseResultWrapper<NoReadCouponResponeInfo> wrapper = (BaseResultWrapper<NoReadCouponResponeInfo>) object;
                        if (wrapper != null && wrapper.code == 1 && wrapper.data != null) {
                            if (!Utils.isCollectionEmpty(wrapper.data.Datas)) {
                                CouponTipsOrgDialog.showDialog(iView.getCurrentContext(), wrapper.data);
                            }
                        }
                    }

                    @Override
                    public void uiDataError(Exception error) {

                    }
                });
            }
        }
    }

    /**
     * 获取是否需要显示升级引导图
     *
     */
    @Override
    public void getUpdateGuide() {
        // The request is sent only while UpdateGuideUtils reports that this version's guide has
        // not been shown.
        if(UpdateGuideUtils.isThisVersionShowed() == false) {
            TypeToken<BaseResultWrapper<UpdateGuideResponse>> typeToken = new TypeToken<BaseResultWrapper<UpdateGuideResponse>>() {
            };
            // The TypeToken carries the full generic type, so Gson can deserialize the response
            // into a BaseResultWrapper of UpdateGuideResponse.
            ActivityHttpHelper<BaseResultWrapper<UpdateGuideResponse>> httpHelper = new ActivityHttpHelper<>(typeToken);
            BaseRequestValueInfo vi = new BaseRequestValueInfo();
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // The listener is registered before sendPostRequest, so a response that arrives
            // quickly still has a handler.
            httpHelper.UpdateUIDataListener(new IUIDataListener() {
                @Override
                public void uiDataSuccess(Object o) {
                    BaseResultWrapper<UpdateGuideResponse> httpResultData = (BaseResultWrapper<UpdateGuideResponse>) o;
                    if (httpResultData != null) {
                        if (httpResultData.code == 1 && httpResultData.data != null) {
                            // The guide opens when the response holds either images or a video; a
                            // successful response with neither does nothing.
                            if(!CollectionUtils.isEmpty(httpResultData.data.Img) || !TextUtils.isEmpty(httpResultData.data.UpdateVideo))
                                iView.toUpdateGuide(httpResultData.data);
                        }
                        else {
                            // A non-1 code toasts the server message; a null wrapper is only
                            // logged.
                            ToastUtils.showShort(httpResultData.msg);
                        }
                    }
                    else{
                        Log.e("getUpdateGuide", "data is null");
                    }
                }

                @Override
                public void uiDataError(Exception e) {
                    Log.e("getUpdateGuide", e.toString());
                }
            });
            // The parameter map is built from a newly constructed value info. An exception while
            // building or sending the request is only printed, and no retry follows.
            try {
                HttpConstants hc = new HttpConstants();
                httpHelper.sendPostRequest(hc.APP_UPDATE_GUIDE, baseHttpRequest.toMapPrames(vi), MyValues.getInstance().getPostTimeOut());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
