/*
 * Presenter for the cloud phone home page: it turns view actions on one order into requests and
 * maps each reply back onto the view. Remark edits, stop, log, delete and the
 * don't-show-expire-reminder request go through YSJCloundHomeModel, each with a listener built
 * once in initdata. Detail and reboot go directly to DdyOrderHelper, passing the UCID and token
 * from LoginManager. A wrapper code of 1 counts as success; other codes show the server message as
 * a toast only when it is non-empty. Results reach the view through its callbacks (reFresh,
 * getDeatil(true), ShowInfoLog) or through EventBus posts that other screens subscribe to.
 */
package com.gallelia.ddy.ui.ysj.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.dialog.inf.IMonthCardExpireCallback;
import com.gallelia.ddy.ui.dialog.inf.IStopCallBack;
import com.gallelia.ddy.ui.dialog.view.MonthCardExpireDialog;
import com.gallelia.ddy.ui.dialog.view.NotDurationCardDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.AlterDIsOrderResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.DeleteOrederRespone;
import com.gallelia.ddy.ui.ysj.bean.respone.DontShowExpireRemindRespone;
import com.gallelia.ddy.ui.ysj.bean.respone.HookLogInfo;
import com.gallelia.ddy.ui.ysj.contract.YSJCloundHomepageContract;
import com.gallelia.ddy.ui.ysj.model.YSJCloundHomeModel;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 云手机home页presener，实现逻辑
 */

public class YSJCloundHomePagePresenter implements YSJCloundHomepageContract.IPresenter {
    //维护一个UI接口回调
    private YSJCloundHomepageContract.IView mIview;
    //维护一个模型
    private YSJCloundHomeModel mModel;
    // 响应回调监听
    private IUIDataListener mDataListener;
    /**
     * Listeners for stop, log, delete and the expire reminder, reused for every request of that
     * kind, so replies to overlapping requests all go to the same handler.
     */
    private IUIDataListener mStoptListener;
    private IUIDataListener mLogtListener;
    private IUIDataListener mDeleteListener;
    private IUIDataListener mDontShowExpireRemindListener;

    /**
     * The view is stored before initdata runs, so the listeners, which read mIview only when a
     * reply arrives, always find it set.
     */
    public YSJCloundHomePagePresenter(YSJCloundHomepageContract.IView ivew) {
        mIview = ivew;
        initdata();
    }

    /**
     * Builds every listener first and the model last, so any send method called after construction
     * has both a model and a listener.
     */
    private void initdata() {
        mDataListener = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                // Unchecked cast: the model must deliver a BaseResultWrapper of this type. A null
                // reply fails both checks below and is ignored silently.
                BaseResultWrapper<AlterDIsOrderResponeInfo> resultWrapper = ((BaseResultWrapper<AlterDIsOrderResponeInfo>) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    ToastUtils.showLong("修改成功");
                    mIview.alterRelete();
                } else if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }

            }

            @Override
            public void uiDataError(Exception e) {
                // Transport or parse errors get a fixed failure toast; the view is not notified.
                ToastUtils.showLong("修改失败");
            }
        };

        mStoptListener = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<DdyOrderStatusAlterRespone> resultWrapper = ((BaseResultWrapper<DdyOrderStatusAlterRespone>) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "结束成功！");
                    // A successful stop changes no local state; it calls the view's
                    // getDeatil(true) instead, and the view takes over from there.
                    mIview.getDeatil(true);

                } else if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "结束失败！");
                // Errors go to stopFail, but a non-1 code only shows a toast, so the view hears of
                // a failure only when the request itself errored.
                mIview.stopFail();
            }
        };

        mLogtListener = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<List<HookLogInfo>> resultWrapper = ((BaseResultWrapper<List<HookLogInfo>>) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    // data is passed through unchanged and may be null or an empty list.
                    mIview.ShowInfoLog(resultWrapper.data);
                    CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取log成功");
                } else if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }

            }

            @Override
            public void uiDataError(Exception e) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取log失败！");
                // On error ShowInfoLog receives null, so the view's handler must accept null as
                // well as a list.
                mIview.ShowInfoLog(null);
            }
        };
        mDeleteListener = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<DeleteOrederRespone> resultWrapper = ((BaseResultWrapper<DeleteOrederRespone>) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    //成功删除刷新列表
                    EventBus.getDefault().post(new MyEvent.FefreshData(3, null));
                    CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "删除成功");
                } else if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }

            }

            @Override
            public void uiDataError(Exception e) {
                // Delete errors are logged only, with no toast and no view callback.
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "删除失败！");
            }

        };
        mDontShowExpireRemindListener = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<DontShowExpireRemindRespone> resultWrapper = ((BaseResultWrapper<DontShowExpireRemindRespone>) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    // The expire-reminder outcome is only logged in every case; msg may be null
                    // when passed to CLog.
                    CLog.d("ShowExpireRemind", "成功");
                } else if (resultWrapper != null) {
                    CLog.d("ShowExpireRemind", resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                CLog.d("ShowExpireRemind", "失败！");
            }

        };
        mModel = new YSJCloundHomeModel();
    }

    /**
     * 发送修改备注请求
     */
    @Override
    public void sendAlterRequest(long Orderid, String remake) {
        // Sends the remark change; the reply is handled by mDataListener, which calls alterRelete
        // on success.
        mModel.sendGetRequest(mDataListener, Orderid, remake);
    }

    @Override
    public void sendDetail(long Orderid) {
        CLog.e("setGameeImg", "sendDetail " + Orderid);
        // The empty third argument sits between UCID and token in the same way as in sendRestart.
        DdyOrderHelper.getInstance().requestOrderDetail(Orderid
                , LoginManager.getInstance().getUCID()
                , "", LoginManager.getInstance().getUserToken(), new DdyOrderContract.TCallback<DdyOrderInfo>() {
                    @Override
                    public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                        // Cast to the subtype, so the SDK must return an OrderInfoRespone here;
                        // any other DdyOrderInfo would throw ClassCastException.
                        OrderInfoRespone orderInfoRespone = (OrderInfoRespone) ddyOrderInfo;
                        CLog.i("setGameeImg", "onSuccess " + orderInfoRespone.OrderId + ", " + orderInfoRespone.DeviceTcpHost);
                        mIview.reFresh(orderInfoRespone);
                    }

                    @Override
                    public void onFail(DdyOrderErrorConstants errorConstants, String msg) {
                        CLog.e("setGameeImg", "onFail " + errorConstants + "," + msg);
                        // checkAndLogout runs first, so a session error can log the user out
                        // before the toast and detailFail are shown.
                        OrderManager.getInstance().checkAndLogout(errorConstants);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showLong(msg);
                        }
                        // detailFail is called on every failure, whether or not a message was
                        // shown.
                        mIview.detailFail();
                    }

                });
    }

    @Override
    public void sendRestart(long Orderid) {
        DdyOrderHelper.getInstance().requestOrderReboot(Orderid
                , LoginManager.getInstance().getUCID(), ""
                , LoginManager.getInstance().getUserToken()
                , new DdyOrderContract.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重启成功！");
                        // As with stop, a successful reboot only asks the view for
                        // getDeatil(true).
                        mIview.getDeatil(true);
                    }

                    @Override
                    public void onFail(DdyOrderErrorConstants errorConstants, String s) {
                        OrderManager.getInstance().checkAndLogout(errorConstants);
                        // DOE_NET_WRAPPER_CODE_5 and DOE_NET_WRAPPER_CODE_10 each open their own
                        // dialog instead of a toast; every other error shows s.
                        if (errorConstants == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_5) {
                            NotDurationCardDialog.showDialog(mIview.getCurrentContext(), new IStopCallBack() {
                                @Override
                                public void callback() {
                                    try {
                                        // The pay page is read from PresetManger; when it is
                                        // empty, tapping the dialog does nothing. Any exception
                                        // while opening WXPayEntryActivity is printed and
                                        // swallowed.
                                        String mdtc = PresetManger.getInstance().getPayPage();
                                        if (!TextUtils.isEmpty(PresetManger.getInstance().getPayPage())) {
                                            WXPayEntryActivity.toWXPayEntryActivity(mIview.getCurrentContext(), mdtc,
                                                    "充值续费", 0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (errorConstants == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_10) {
                            MonthCardExpireDialog.showDialog(mIview.getCurrentContext(), new IMonthCardExpireCallback() {
                                @Override
                                public void callback() {
                                    // FreashType is set to 4 before the group list request, so
                                    // whoever handles that request's reply can tell where it came
                                    // from.
                                    OrderManager.getInstance().FreashType = 4;
                                    OrderManager.getInstance().getGroupOrderListRequest();
                                }
                            });
                        } else {
                            // s goes straight to the toast without an emptiness check, unlike the
                            // other failure paths.
                            ToastUtils.showLong(s);
                        }
                    }
                });

    }

    @Override
    public void sendStop(long Orderid) {
        //发送结束请求
        mModel.sendStopRequest(mStoptListener, Orderid);
    }

    @Override
    public void sendOrderLog(long Orderid) {
        //发送日志请求
        mModel.sendLogRequest(mLogtListener, Orderid);
    }

    @Override
    public void sendOrderDelete(long Orderid) {
        mModel.sendDeleteRequest(mDeleteListener, Orderid);
    }

    @Override
    public void sendDontShowExpireRemind(long Orderid) {
        // The reminder listener only logs, so callers get no sign of whether this succeeded.
        mModel.sendDontShowExpireRemindRequest(mDontShowExpireRemindListener, Orderid);
    }

    @Override
    public void checkFunctionRed(Handler handler, OrderInfoRespone info, FunctionRedHelper.IFunctionRedCallback callback) {
        // Queries notices on the given Handler against the order's DeviceTcpHost. Each reply is
        // reported under the key "Notice" with the order id, so the callback can tell which order
        // and feature it refers to.
        mModel.sendNoticeRequest(handler, new YSJCloundHomepageContract.IModel.IOrderNoticeLisener() {
            @Override
            public void success(OrderNoticeInfo respone) {
                // The red flag is true only when the notice content is non-empty, e.g. content ""
                // gives false.
                callback.functionRed(info.OrderId, "Notice", !respone.getContent().isEmpty(), respone);
            }

            @Override
            public void error() {
                // An error reports false with a null notice, so callers must accept a null
                // OrderNoticeInfo.
                callback.functionRed(info.OrderId, "Notice", false, null);
            }

            @Override
            public void finish() {
                // finish is reported separately from success and error.
                callback.finish(info.OrderId, "Notice");
            }

        }, info.DeviceTcpHost);
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {

    }

    public void deleteExpireOrder(long Orderid) {
        // Uses a new untyped listener on each call and only reads code and msg. Success is
        // broadcast as DeleteExpireOrderSuccess; errors are only printed.
        mModel.deleteExpireOrder(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper resultWrapper = ((BaseResultWrapper) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    CLog.d("deleteExpireOrder", "成功");
                    EventBus.getDefault().post(new MyEvent.DeleteExpireOrderSuccess());
                } else if (resultWrapper != null) {
                    CLog.d("deleteExpireOrder", resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                e.printStackTrace();
            }
        }, Orderid);

    }
}
