/*
 * Keeps one app-wide store of a group's cloud-phone orders and runs the actions on them: listing,
 * creating one or many orders, fetching one order's details, starting an order, replacing,
 * recovering or repairing its device, and searching the cached list. Each action sends a request
 * through a lazily built HTTP helper or an order-SDK helper, and the reply comes back to one of
 * the listener or callback fields. Those handlers share mutable state (infolist, orderInfos,
 * mPostion, isAlter, shortCutParam), show dialogs on mActivity, post EventBus events, and often
 * chain into a detail fetch or a list refresh. setmActivity must be called before any reply
 * arrives that shows a dialog or opens a screen, and ondestry clears it again.
 */
package com.gallelia.ddy.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelperEx;
import com.zalrezo.ddysdk.order.DdyOrderSaveHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.IMonthCardExpireCallback;
import com.gallelia.ddy.ui.dialog.inf.IStopCallBack;
import com.gallelia.ddy.ui.dialog.view.ChangeCountDialog;
import com.gallelia.ddy.ui.dialog.view.ChangeDeviceDialog;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.CommonTipDialogBuilder;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.dialog.view.MonthCardExpireDialog;
import com.gallelia.ddy.ui.dialog.view.NotDurationCardDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;
import com.gallelia.ddy.ui.my.inf.IDeviceLockEnableLockLoad;
import com.gallelia.ddy.ui.welcome.bean.ShortCutParam;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.bean.request.BatchCreateOrderRequest;
import com.gallelia.ddy.ui.ysj.bean.request.CreateOrderRequest;
import com.gallelia.ddy.ui.ysj.bean.request.GroupOrderListRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.request.OrderDetailRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.BatchCreateOrderRespone;
import com.gallelia.ddy.ui.ysj.bean.respone.GroupOrderListResponeInfo;
import com.gallelia.ddy.ui.ysj.presenter.YSJCloundHomePagePresenter;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is instance state, but getInstance hands out one shared object, so in practice the
 * fields act as global state that any screen using the singleton can read or overwrite.
 */
public class OrderManager {
    /**
     * Set to 1 after a successful single or batch create and to 4 from the card-expiry dialog,
     * each time just before a list refresh. This class only writes it; code that reads it decides
     * what each value means.
     */
    public int FreashType = 2;
    /**
     * Sent as the group in list and single-create requests; -1 is the starting value, and the
     * batch-create handler treats it as matching any group when deciding whether to refresh.
     */
    public long GroupId = -1;
    /**
     * Each helper below is built on first use with a Gson TypeToken for one response type, then
     * reused; the listener is swapped on every send.
     */
    private ActivityHttpHelper mActivityHttpHelper;
    private ActivityHttpHelper mActivityADDHttpHelper;
    private ActivityHttpHelper mOrderDetailHttpHelper;
    /**
     * Host for the dialogs and screen launches done from the reply handlers; null until
     * setmActivity and again after ondestry.
     */
    private Activity mActivity;
    /**
     * Order that the current start, replace, recover or repair action works on. Every such action
     * overwrites it, and the callbacks read whatever it holds when they fire.
     */
    public OrderInfoRespone orderInfos = null;
    /**
     * Response from the last successful start, kept after the live screen is opened.
     */
    public DdyOrderStatusAlterRespone orderResponeData = null;
    /**
     * List position of the order being acted on; copied to Constants.POSITON just before the live
     * screen opens.
     */
    private int mPostion;
    /**
     * Read by mDetaileListener when a detail reply arrives, to decide whether AlterInfoList swaps
     * the entry into infolist; written by every sendOrderDetialRequest call.
     */
    public boolean isAlter = false;
    private ActivityHttpHelper mActivityADDMultiHttpHelper;
    /**
     * Extra launch parameter saved by starOrder and handed to AfterStartOrderMananger after the
     * live screen opens; null when the start came without one.
     */
    public ShortCutParam shortCutParam = null;

    /**
     * Created empty on first read; init() sets it back to null, so the next getter call starts a
     * fresh empty list.
     */
    private List<Long> remindClosedOrders;
    public List<Long> getRemindClosedOrders() {
        if (null == remindClosedOrders) {
            remindClosedOrders = new ArrayList<>();
        }
        return remindClosedOrders;
    }
    /**
     * Null until the first successful list fetch. A fetch replaces it whole, AlterInfoList patches
     * single entries in place, and searchItem reads it.
     */
    public ArrayList<OrderInfoRespone> infolist = null;

    public ArrayList<OrderInfoRespone> getInfolist() {
        return infolist;
    }

    public void setInfolist(ArrayList<OrderInfoRespone> infolist) {
        this.infolist = infolist;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Does nothing when there is no start response or no host activity, so a start reply that
     * arrives after ondestry opens no screen.
     */
    private void toHuaWeiLiveActivity(DdyOrderStatusAlterRespone bodyInfo) {
        if (bodyInfo == null || mActivity == null) {
            return;
        }
        Constants.POSITON = mPostion;
        CLog.d(OrderManager.class.getSimpleName(), "进入到可视化界面的订单postion:" + Constants.POSITON);
        // Builds the stream bean from the start response fields, plus the video rate stored under
        // "lasted_video_rate" (default "1500"), with two fixed false flags.
        HuaWeiLiveActivity.toHuaWeiLiveActivity(mActivity,
                new MWYSdkBean(bodyInfo.PhoneName, bodyInfo.PullStreamTcpUrl, bodyInfo.PullStreamParam,
                        SPUtils.getInstance().getString("lasted_video_rate", "1500"),
                        bodyInfo.DeviceTcpHost, bodyInfo.AdbUrl, bodyInfo.OrderId, bodyInfo.YunDeviceType, bodyInfo.DeviceSigner, bodyInfo.isH265, false
                        , bodyInfo.ServerType, bodyInfo.TransportMode, bodyInfo.OtherParam,
                        false, bodyInfo.ProxyUrl, bodyInfo.IceServers));
        // Runs after the launch call, using the shortCutParam that starOrder stored.
        AfterStartOrderMananger.getInstance().afterStartOrder(bodyInfo, shortCutParam);
    }

    public static OrderManager orderManager;

    /**
     * Builds the instance on first call without locking and returns the same one afterwards.
     */
    public static OrderManager getInstance() {
        if (orderManager == null) {
            orderManager = new OrderManager();
        }
        return orderManager;
    }

    /**
     * Posts the group's order list request with GroupId and the login UCID. The reply goes to
     * dataListener, because the listener is set before sending. Any exception while building or
     * sending is printed and swallowed, and then no callback fires.
     */
    public void sendGetRequest(IUIDataListener dataListener) {
        try {
            if (mActivityHttpHelper == null) {
                // The anonymous TypeToken subclass keeps the generic type
                // BaseResultWrapper<GroupOrderListResponeInfo> at runtime, so the helper can parse
                // into it.
                TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>> mTypeToken = new TypeToken<BaseResultWrapper<GroupOrderListResponeInfo>>() {
                };
                mActivityHttpHelper = new ActivityHttpHelper<>(mTypeToken);
            }
            GroupOrderListRequestInfo mGroupOrderListRequestInfo = new GroupOrderListRequestInfo();
            mGroupOrderListRequestInfo.GroupID  = GroupId;
            mGroupOrderListRequestInfo.UCID = LoginManager.getInstance().getUCID();
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mActivityHttpHelper.UpdateUIDataListener(dataListener);
            mActivityHttpHelper.sendPostRequest(new HttpConstants().ORDER_GROUP_ORDER_LIST, baseHttpRequest.toMapPrames(mGroupOrderListRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Fetches one order's details for the logged-in user. The Isalter flag is stored in the shared
     * isAlter field instead of travelling with the request, so when two calls overlap, the later
     * flag applies to both replies.
     */
    public void sendOrderDetialRequest(long Orderid,boolean Isalter) {
        isAlter = Isalter;
        try {
            if (mOrderDetailHttpHelper == null) {
                TypeToken<BaseResultWrapper<OrderInfoRespone>> mTypeToken = new TypeToken<BaseResultWrapper<OrderInfoRespone>>() {
                };
                mOrderDetailHttpHelper = new ActivityHttpHelper<>(mTypeToken);
            }
            OrderDetailRequestInfo info = new OrderDetailRequestInfo();
            info.UCID = LoginManager.getInstance().getUCID();
            info.OrderId = Orderid;
            info.UserToken = LoginManager.getInstance().getUserToken();
            // The detail reply always goes to mDetaileListener, whatever the caller.
            mOrderDetailHttpHelper.UpdateUIDataListener(mDetaileListener);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mOrderDetailHttpHelper.sendPostRequest(new HttpConstants().app_detail_order, baseHttpRequest.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备列表回调
     */
    private IUIDataListener mDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object baseInfoBeanWrapper) {
            BaseResultWrapper<GroupOrderListResponeInfo> baseWrapper = (BaseResultWrapper<GroupOrderListResponeInfo>) baseInfoBeanWrapper;
            CommSmallLoadingDialog.dismissDialog();
            if (baseWrapper != null && baseWrapper.code == 1) {
                if (baseWrapper.data == null){
                    EventBus.getDefault().post(new MyEvent.GetOrderListSuccess(null));
                    CLog.e("GetOrderListSuccess","orderManager空");
                }
                else {
                    // Pending-send orders go first. For example, 2 pending and 3 normal orders
                    // give a 5-entry list with the 2 pending at index 0 and 1. Null or empty parts
                    // add nothing.
                    ArrayList<OrderInfoRespone> list = new ArrayList<>();
                    if (baseWrapper.data.StaySendOrderList != null && !baseWrapper.data.StaySendOrderList.isEmpty()) {
                        list.addAll(baseWrapper.data.StaySendOrderList);
                    }
                    if (baseWrapper.data.OrderList != null && !baseWrapper.data.OrderList.isEmpty()) {
                        list.addAll(baseWrapper.data.OrderList);
                    }
                    // The shared field is replaced before the event is posted, so a subscriber
                    // that calls getInfolist sees the same list.
                    infolist = list;
                    EventBus.getDefault().post(new MyEvent.GetOrderListSuccess(infolist));
                    CLog.e("GetOrderListSuccess","orderManager有数据");
                }
            } else if (baseWrapper != null && !TextUtils.isEmpty(baseWrapper.msg)) {
                ToastUtils.showLong(baseWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CommSmallLoadingDialog.dismissDialog();
            EventBus.getDefault().post(new MyEvent.GetOrderListSuccess(null));
            ToastUtils.showLong("获取设备列表失败");
        }
    };
    /**
     * Only the remind list is reset here; infolist and the other state are kept.
     */
    public void init(){
        remindClosedOrders = null;
    }
    /**
     * 销毁
     */
    public void ondestry(){
        Log.e("OrderManager", "ondestry: mActivity = null" );
        mActivity = null;
    }
    /**
     * When alterType is true, replaces the first infolist entry whose OrderId matches. For
     * example, for ids [5, 8, 9] and an info with id 8, index 1 is replaced. The event is posted
     * even when nothing matched or infolist is null, and then it carries the unchanged list or
     * null. When alterType is false, nothing happens.
     */
    public void AlterInfoList(OrderInfoRespone info,boolean alterType){
        if (alterType == true) {
            if (infolist!= null) {
                for (int ii = 0; ii < infolist.size(); ii++) {
                    if (infolist.get(ii).OrderId == info.OrderId) {
                        infolist.set(ii, info);
                        break;
                    }
                }
            }
            CLog.e("OrderManager","ALTERinfolist");
            EventBus.getDefault().post(new MyEvent.AlterInfoList(infolist));
        }
    }

    /**
     * Asks the server to create one order in GroupId for the logged-in UCID; send errors are
     * printed and swallowed, as in sendGetRequest.
     */
    public void sendGetAddRequest(IUIDataListener dataListener) {
        try {
            if (mActivityADDHttpHelper == null) {
                TypeToken<BaseResultWrapper<OrderInfoRespone>> mTypeToken = new TypeToken<BaseResultWrapper<OrderInfoRespone>>() {
                };
                mActivityADDHttpHelper = new ActivityHttpHelper<>(mTypeToken);
            }
            CreateOrderRequest mGroupOrderListRequestInfo = new CreateOrderRequest();
            mGroupOrderListRequestInfo.UCID = LoginManager.getInstance().getUCID();
            mGroupOrderListRequestInfo.GroupId = GroupId;
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mActivityADDHttpHelper.UpdateUIDataListener(dataListener);
            mActivityADDHttpHelper.sendPostRequest(new HttpConstants().app_create_order, baseHttpRequest.toMapPrames(mGroupOrderListRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * The GroupId parameter hides the field of the same name, so the request uses the caller's
     * group. The batch handler later compares the reply's group with the field.
     */
    public void sendGetAddBatchOrderRequest(int num,long GroupId,IUIDataListener dataListener) {
        try {
            if (mActivityADDMultiHttpHelper == null) {
                TypeToken<BaseResultWrapper<BatchCreateOrderRespone>> mTypeToken = new TypeToken<BaseResultWrapper<BatchCreateOrderRespone>>() {
                };
                mActivityADDMultiHttpHelper = new ActivityHttpHelper<>(mTypeToken);
            }
            BatchCreateOrderRequest orderRespone = new BatchCreateOrderRequest();
            orderRespone.GroupId = GroupId;
            orderRespone.OrderNum = num;
            mActivityADDMultiHttpHelper.UpdateUIDataListener(dataListener);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            mActivityADDMultiHttpHelper.sendPostRequest(new HttpConstants().HWYORDER_BATCH_CREATE_ORDER, baseHttpRequest.toMapPrames(orderRespone), MyValues.getInstance().getPostTimeOut());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Single-create entry point; its reply chains into a list refresh and an immediate start (see
     * mDataListener_add).
     */
    public void ADDAddRequest(){
        sendGetAddRequest(mDataListener_add);
    }
    public void addBatchOrderRequest(int num,long GroupId){
        sendGetAddBatchOrderRequest(num,GroupId,mDataListener_addBatchOrder);
    }
    /**
     * On code 1, stores the new order, refreshes the list, and starts the order right away at list
     * position 1, with mActivity as context. starOrder reads strings from that context, so
     * mActivity must be set. The loading dialog is not dismissed on this path; starOrder shows it
     * again and startOrderCallback closes it.
     */
    private IUIDataListener mDataListener_add = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object baseInfoBeanWrapper) {
            BaseResultWrapper<OrderInfoRespone> baseWrapper = (BaseResultWrapper<OrderInfoRespone>) baseInfoBeanWrapper;
            if (baseWrapper != null && baseWrapper.code == 1) {
                orderInfos = baseWrapper.data;
                FreashType = 1;
                getGroupOrderListRequest();
                starOrder(orderInfos,1,mActivity,null);
            }
            else {
                CommSmallLoadingDialog.dismissDialog();
                // Code 5 shows the no-duration-card dialog. Its button opens the pay page screen
                // only when PresetManger has a non-empty pay page; launch errors are printed and
                // swallowed.
                if (baseWrapper != null && baseWrapper.code == 5){
                    NotDurationCardDialog.showDialog(mActivity, new IStopCallBack() {
                        @Override
                        public void callback() {
                            try {
                                String mdtc = PresetManger.getInstance().getPayPage();
                                if (!TextUtils.isEmpty(PresetManger.getInstance().getPayPage())) {
                                    WXPayEntryActivity.toWXPayEntryActivity(mActivity, mdtc, "充值续费", 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else if (baseWrapper != null && !TextUtils.isEmpty(baseWrapper.msg)) {
                    ToastUtils.showLong(baseWrapper.msg);
                }
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CommSmallLoadingDialog.dismissDialog();
            ToastUtils.showLong("创建订单失败");
        }
    };
    /**
     * Handles batch-create replies. On code 1, toasts a finish string read from mActivity, so
     * mActivity must be set. Failure codes are handled the same way as for single create; the
     * loading dialog is dismissed first on both paths.
     */
    private IUIDataListener mDataListener_addBatchOrder = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object baseInfoBeanWrapper) {
            BaseResultWrapper<BatchCreateOrderRespone> baseWrapper = (BaseResultWrapper<BatchCreateOrderRespone>) baseInfoBeanWrapper;
            CommSmallLoadingDialog.dismissDialog();
            if (baseWrapper != null && baseWrapper.code == 1) {
                FreashType = 1;
                BatchCreateOrderRespone batchRespone = baseWrapper.data;
                ToastUtils.showLong(mActivity.getString(R.string.add_device_finish));
                // Refreshes only when the new orders belong to the group on show, or when the
                // field is -1. For example, with GroupId 7 and a reply group of 9 there is no
                // refresh; with GroupId -1 it always refreshes.
                if (batchRespone.GroupID == GroupId || GroupId == -1) {
                    getGroupOrderListRequest();
                }
            }
            else {
                if (baseWrapper != null && baseWrapper.code == 5){
                    NotDurationCardDialog.showDialog(mActivity, new IStopCallBack() {
                        @Override
                        public void callback() {
                            try {
                                String mdtc = PresetManger.getInstance().getPayPage();
                                if (!TextUtils.isEmpty(PresetManger.getInstance().getPayPage())) {
                                    WXPayEntryActivity.toWXPayEntryActivity(mActivity, mdtc, "充值续费", 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else if (baseWrapper != null && !TextUtils.isEmpty(baseWrapper.msg)) {
                    ToastUtils.showLong(baseWrapper.msg);
                }
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CommSmallLoadingDialog.dismissDialog();
            ToastUtils.showLong("创建订单失败");
        }
    };
    /**
     * On code 1, posts FefreshDetial with the fresh order, then patches infolist only when the
     * last sendOrderDetialRequest set isAlter.
     */
    private IUIDataListener mDetaileListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object baseInfoBeanWrapper) {
            BaseResultWrapper<OrderInfoRespone> baseWrapper = (BaseResultWrapper<OrderInfoRespone>) baseInfoBeanWrapper;
            if (baseWrapper != null && baseWrapper.code == 1) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取详情成功！");
                OrderInfoRespone info = baseWrapper.data;
                EventBus.getDefault().post(new MyEvent.FefreshDetial(info));
                CLog.d("YSJcloundHomepageview","订单详情返回刷新  发送");
                AlterInfoList(info , isAlter);
            } else if (baseWrapper != null) {
                checkAndLogout(baseWrapper.code);
                    if (!TextUtils.isEmpty(baseWrapper.msg)) {
                        ToastUtils.showLong(baseWrapper.msg);
                    }
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取详情失败！");
        }
    };

    /**
     * Shows the loading dialog, then asks whether device lock is on for this order. If it is, the
     * replace starts only after the lock dialog reports success; a lock failure only toasts. If it
     * is off, the replace starts at once. isAskManual picks between offering the manual or
     * automatic choice and going straight to automatic replace.
     */
    public void replaceOrderAskLock(final OrderInfoRespone orderInfo, final int postion, final Context context, final boolean isAskManual) {
        CommSmallLoadingDialog.showDialog(context, context.getString(R.string.request_ing));
        DeviceLockManager.getInstance(context).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
            @Override
            public void success(boolean isLockEnable) {
                if (isLockEnable) {
                    DeviceLock9Dialog.showDialog(context, new IDeviceLock9View() {
                        @Override
                        public void LockSuccess(String message) {
                            //开启加锁成功，关闭加锁弹窗
                            DeviceLock9Dialog.dissmissDialog();
                            //进行设备更换的操作
                            if (isAskManual) {
                                replaceOrderAskManual(orderInfo, postion, context);
                            } else {
                                replaceOrder(orderInfo, postion, context);
                            }
                        }

                        @Override
                        public void LockFail(String message) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showLong(message);
                            }
                        }
                    });
                } else {
                    if (isAskManual) {
                        replaceOrderAskManual(orderInfo, postion, context);
                    } else {
                        replaceOrder(orderInfo, postion, context);
                    }
                }
            }

            // A failed lock-state query does nothing here, so no replace is attempted.
            @Override
            public void failed() {
            }
        }, orderInfo.OrderId);
    }


    /**
     * Same as the four-argument form with no shortcut parameter.
     */
    public void starOrderAskLock(final OrderInfoRespone orderInfo, final int postion, final Context context) {
        starOrderAskLock(orderInfo, postion, context, null);
    }

    /**
     * Same lock gate as replaceOrderAskLock, but it ends in starOrder, which passes the shortcut
     * parameter on to the after-start step.
     */
    public void starOrderAskLock(final OrderInfoRespone orderInfo, final int postion, final Context context, final ShortCutParam shortCutParam) {
        CommSmallLoadingDialog.showDialog(context, context.getString(R.string.request_ing));
        DeviceLockManager.getInstance(context).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
            @Override
            public void success(boolean isLockEnable) {
                if (isLockEnable) {
                    DeviceLock9Dialog.showDialog(context, new IDeviceLock9View() {
                        @Override
                        public void LockSuccess(String message) {
                            //开启加锁成功，关闭加锁弹窗
                            DeviceLock9Dialog.dissmissDialog();
                            //启动可视化界面
                            starOrder(orderInfo, postion, context, shortCutParam);
                        }

                        @Override
                        public void LockFail(String message) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showLong(message);
                            }
                        }
                    });
                } else {
                    //启动可视化界面
                    starOrder(orderInfo, postion, context, shortCutParam);
                }
            }

            @Override
            public void failed() {
            }
        }, orderInfo.OrderId);
    }

    /**
     * Offers the automatic replace only for statuses 6, 4, -5, -6, -7 and -8; any other status
     * gets a short toast. On confirm, the reply goes to startOrderCallback, so a successful
     * replace opens the live screen the same way a start does, using the mPostion and orderInfos
     * set here.
     */
    public void replaceOrder(final OrderInfoRespone orderInfo, final int postion, final Context context) {
        // 不能使用的时候，不显示更换弹窗
        if (orderInfo.OrderStatus == 6 || orderInfo.OrderStatus == 4 || orderInfo.OrderStatus == -5 ||
                orderInfo.OrderStatus == -6 || orderInfo.OrderStatus == -7 || orderInfo.OrderStatus == -8) {
            CommonTipDialogBuilder.showTipDialog(context, R.string.pop_lock_change_device, new ICommonTipCallBack() {
                @Override
                public void onOK() {
                    CommSmallLoadingDialog.showDialog(context, context.getString(R.string.request_ing));
                    mPostion = postion;
                    orderInfos = orderInfo;
                    DdyOrderHelperEx.getInstance().requestOrderReplace(orderInfo.OrderId,
                            LoginManager.getInstance().getUCID(), "",
                            LoginManager.getInstance().getUserToken(),
                            true, startOrderCallback);
                    //交给startOrderCallback处理返回
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            ToastUtils.showShort("目前暂不支持非设备异常时的设备更换");
        }
    }

    /**
     * Accepts a narrower set of statuses (6, 4, -5, -7); -6 and -8 are turned away here even
     * though replaceOrder accepts them. Status -7 goes to the data-recovery retry with
     * retryRecoveryCallback; the others go to the manual replace request.
     */
    public void replaceOrderManual(final OrderInfoRespone orderInfo, final int postion, final Context context) {
        if (orderInfo.OrderStatus == 6 || orderInfo.OrderStatus == 4 || orderInfo.OrderStatus == -5 || orderInfo.OrderStatus == -7) {
            CommSmallLoadingDialog.showDialog(context, context.getString(R.string.request_ing));
            mPostion = postion;
            orderInfos = orderInfo;
            if (orderInfo.OrderStatus == -7) {
                DdyOrderSaveHelper.getInstance().requestRetryDataRecovery(
                        orderInfo.OrderId, LoginManager.getInstance().getUCID(),
                        "", LoginManager.getInstance().getUserToken(), retryRecoveryCallback);
            } else {
                DdyOrderSaveHelper.getInstance().requestManualOrderReplace(orderInfo.OrderId,
                        LoginManager.getInstance().getUCID(), "", LoginManager.getInstance().getUserToken(),
                        manualOrderCallback);
            }
        } else {
            ToastUtils.showShort("目前暂不支持非设备异常时的设备更换");
        }
    }

    /**
     * On success, sets the order's local status to 12 through alterOrderInfo. On failure, a
     * change-count code shows its dialog and stops there. Otherwise the state error is mapped, a
     * logout check runs, and the message is toasted.
     */
    private DdyOrderContract.Callback manualOrderCallback = new DdyOrderContract.Callback() {
        @Override
        public void onSuccess(Object response) {
            CommSmallLoadingDialog.dismissDialog();
            alterOrderInfo(orderInfos, 12);
        }

        @Override
        public void onFail(DdyOrderErrorConstants errorCode, String errorMsg) {
            CommSmallLoadingDialog.dismissDialog();
            if (!isChangeCountError(errorCode.value(), errorMsg)) {
                onOrderStateError(errorCode.value(), orderInfos);
                checkAndLogout(errorCode);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showLong(errorMsg);
                }
            }
        }
    };

    /**
     * Confirming picks the manual replace. Cancelling still goes on to the automatic replaceOrder,
     * which asks for its own confirmation.
     */
    public void replaceOrderAskManual(final OrderInfoRespone orderInfo, final int postion, final Context context) {
        ChangeDeviceDialog.showDialog(context, new ICommonTipCallBack() {
            @Override
            public void onOK() {
                replaceOrderManual(orderInfo, postion, context);
            }

            @Override
            public void onCancel() {
                replaceOrder(orderInfo, postion, context);
            }
        });
    }

    /**
     * Saves position, order and shortcut parameter in the shared fields before the async start
     * request, because startOrderCallback and toHuaWeiLiveActivity read them when the reply
     * arrives.
     */
    public void starOrder(final OrderInfoRespone orderInfo, final int postion, final Context context, ShortCutParam shortCutParam1) {
        CommSmallLoadingDialog.showDialog(context, context.getString(R.string.request_ing));
        mPostion = postion;
        orderInfos = orderInfo;
        shortCutParam = shortCutParam1;
        DdyOrderHelperEx.getInstance().requestOrderStart(orderInfo.OrderId,
                LoginManager.getInstance().getUCID(),
                LoginManager.getInstance().getUserToken(),
                "", null, startOrderCallback);
    }

    /**
     * Start and automatic-replace replies both come here; on success the response is kept and the
     * live screen is opened.
     */
    private DdyOrderContract.Callback startOrderCallback=new DdyOrderContract.Callback(){
        @Override
        public void onSuccess(Object response) {
            DdyOrderStatusAlterRespone orderRespone = (DdyOrderStatusAlterRespone) response;
            CommSmallLoadingDialog.dismissDialog();
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "启动成功！");
            orderResponeData = orderRespone;
            toHuaWeiLiveActivity(orderResponeData);
        }

        @Override
        public void onFail(DdyOrderErrorConstants errorCode, String errorMsg) {
            CommSmallLoadingDialog.dismissDialog();
            if (errorCode == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_5) {
                NotDurationCardDialog.showDialog(mActivity, new IStopCallBack() {
                    @Override
                    public void callback() {
                        try {
                            String mdtc = PresetManger.getInstance().getPayPage();
                            if (!TextUtils.isEmpty(PresetManger.getInstance().getPayPage())) {
                                WXPayEntryActivity.toWXPayEntryActivity(mActivity, mdtc, "充值续费", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (errorCode == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_10) {
                MonthCardExpireDialog.showDialog(mActivity, new IMonthCardExpireCallback() {
                    @Override
                    public void callback() {
                        OrderManager.getInstance().FreashType = 4;
                        OrderManager.getInstance().getGroupOrderListRequest();
                    }
                });
            } else {
                if (errorCode == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_15) {
                    checkAndLogout(errorCode);
                } else if (!onOrderStateError(errorCode.value(), orderInfos)) {
                    if (isChangeCountError(errorCode.value(), errorMsg)) {
                        return;
                    }
                    sendOrderDetialRequest(orderInfos.OrderId, true);
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showLong(errorMsg);
                }
            }
        }
    };

    /**
     * Refreshes infolist for the current GroupId; results go to mDataListener.
     */
    public void getGroupOrderListRequest(){
        sendGetRequest(mDataListener);
    }

    /**
     * Maps four server codes to local statuses: 20 to 11, 21 to 13, 22 to -5 and 24 to 12. Each
     * mapped code also runs alterOrderInfo. Returns true only when one of the four matched.
     */
    public boolean onOrderStateError(int code,OrderInfoRespone orderinfo){
        boolean isDeviceAlter = true;
        if (code == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_20.value()){
            alterOrderInfo(orderinfo, 11);
        }else if (code == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_21.value()){
            alterOrderInfo(orderinfo, 13);
        }else if(code == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_22.value()){
            alterOrderInfo(orderinfo, -5);
        }else if(code == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_24.value()){
            alterOrderInfo(orderinfo, 12);
        }else{
            isDeviceAlter = false;
        }
        return isDeviceAlter;
    }

    /**
     * Writes the status straight into the given object, so if it is the same object held in
     * infolist, the list shows the change even before AlterInfoList runs. It then posts the
     * patched list, fetches details with isAlter true so the server's copy replaces the local
     * status when it arrives, and resets the locally installed record for that order.
     */
    private void alterOrderInfo(OrderInfoRespone orderinfo, int orderStatus){
        orderinfo.OrderStatus = orderStatus;
        AlterInfoList(orderinfo,true);
        sendOrderDetialRequest(orderinfo.OrderId,true);
        AfterStartOrderMananger.getInstance().ResetUserLocalInstalled(orderinfo.OrderId);
    }

    /**
     * 重试设备异常
     */
    public void retryDataRecovery(final OrderInfoRespone orderInfo, final int postion, final Context context) {
        CommSmallLoadingDialog.showDialog(context, context.getString(R.string.request_ing));
        mPostion = postion;
        orderInfos = orderInfo;
        DdyOrderSaveHelper.getInstance().requestRetryDataRecovery(orderInfo.OrderId,
                LoginManager.getInstance().getUCID(), "",
                LoginManager.getInstance().getUserToken(), retryRecoveryCallback);
    }

    /**
     * On success, sets local status 12. On failure, unlike manualOrderCallback, there is no
     * change-count check: the state mapping, the logout check and the toast all run.
     */
    private DdyOrderContract.Callback retryRecoveryCallback=new DdyOrderContract.Callback(){
        @Override
        public void onSuccess(Object response) {
            CommSmallLoadingDialog.dismissDialog();
            alterOrderInfo(orderInfos,12);
        }

        @Override
        public void onFail(DdyOrderErrorConstants errorCode, String errorMsg) {
            CommSmallLoadingDialog.dismissDialog();
            onOrderStateError(errorCode.value(),orderInfos);
            checkAndLogout(errorCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showLong(errorMsg);
            }
        }
    };

    /***
     *  尝试维修按钮
     */

    public void attemptRepair(final OrderInfoRespone orderInfo, final int postion, final Context context) {
        CommSmallLoadingDialog.showDialog(context, context.getString(R.string.request_ing));
        mPostion = postion;
        orderInfos = orderInfo;
        DdyOrderSaveHelper.getInstance().requestAttemptRepair(orderInfo.OrderId,
                LoginManager.getInstance().getUCID(), "",
                LoginManager.getInstance().getUserToken(), attemptRepairCallback);
    }

    private DdyOrderContract.Callback attemptRepairCallback=new DdyOrderContract.Callback(){
        @Override
        public void onSuccess(Object response) {
            CommSmallLoadingDialog.dismissDialog();
            alterOrderInfo(orderInfos,13);
        }

        @Override
        public void onFail(DdyOrderErrorConstants errorCode, String errorMsg) {
            CommSmallLoadingDialog.dismissDialog();
            onOrderStateError(errorCode.value(),orderInfos);
            checkAndLogout(errorCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showLong(errorMsg);
            }
        }
    };

    /**
     * Returns the cached orders whose prefix plus id, remark or phone name contains value,
     * ignoring case. For example, prefix "AB" and id 123 give "AB123", which "b12" matches. A null
     * prefix joins as "null123". An empty or null value matches nothing, and a null infolist gives
     * an empty list.
     */
    public List<OrderInfoRespone> searchItem(String value) {
        List<OrderInfoRespone> searchInfo = new ArrayList<>();
        if (!Utils.isCollectionEmpty(infolist)) {
            // Loops over the singleton's list, which is this object's own list when the method is
            // called on getInstance().
            for (OrderInfoRespone info : OrderManager.getInstance().infolist) {
                if (isContains(info.OrderIdPrefix + info.OrderId, value) ||
                        isContains(info.OrderRemark, value) ||
                        isContains(info.PhoneName, value)) {
                    searchInfo.add(info);
                }
            }
        }
        return searchInfo;
    }

    /**
     * False when either string is null or empty; otherwise a substring test on lower-cased copies.
     */
    private boolean isContains(String original, String sVal) {
        boolean isContains = false;
        if (!TextUtils.isEmpty(original) && !TextUtils.isEmpty(sVal) &&
                original.toLowerCase().contains(sVal.toLowerCase())) {
            isContains = true;
        }
        return isContains;
    }

    /**
     * Only code 15 counts: user info is cleared and LogoutEvent(true) is posted. Returns whether
     * that happened.
     */
    public boolean checkAndLogout(int errorCode) {
        boolean isLogout = false;
        if (errorCode == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_15.value()) {
            LoginManager.getInstance().clearUserInfo();
            EventBus.getDefault().post(new MyEvent.LogoutEvent(true));
            isLogout = true;
        }
        return isLogout;
    }

    /**
     * Overload for SDK error enums; compares the enum's int value in the same way.
     */
    public boolean checkAndLogout(DdyOrderErrorConstants errorCode) {
        return checkAndLogout(errorCode.value());
    }

    /**
     * Only the APP_100 code counts: it shows the change-count dialog with the server text on
     * mActivity. Returns true so callers can skip the rest of their error handling.
     */
    public boolean isChangeCountError(int errorCode, String info) {
        boolean isChangeCountError = false;
        if (errorCode == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_APP_100.value()) {
            ChangeCountDialog.showDialog(mActivity, info);
            isChangeCountError = true;
        }

        return isChangeCountError;
    }
}
