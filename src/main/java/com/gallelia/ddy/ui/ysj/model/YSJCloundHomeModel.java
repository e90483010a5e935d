/*
 * Issues the HTTP requests for one cloud machine's order, and fetches that machine's latest notice
 * straight from the device over a control socket. Each HTTP call has its own helper field, created
 * lazily with that call's response type and reused on later calls. The shared post routine
 * attaches the caller's listener and sends the form-encoded request with the configured timeout.
 * Most requests carry the same body, which orderRequest builds from the login state and the order
 * id. sendNoticeRequest instead opens a ControlSocket, sends getNotice once connected, and reports
 * success or error at most once, on the given Handler's thread.
 */
package com.gallelia.ddy.ui.ysj.model;

import android.os.Handler;
import android.text.TextUtils;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderStatuAlterRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.dialog.bean.request.LogsRecordRequest;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;
import com.gallelia.ddy.ui.ysj.bean.request.AlterDisOrderRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.request.OrderDetailRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.AlterDIsOrderResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.DeleteOrederRespone;
import com.gallelia.ddy.ui.ysj.bean.respone.DontShowExpireRemindRespone;
import com.gallelia.ddy.ui.ysj.bean.respone.HookLogInfo;
import com.gallelia.ddy.ui.ysj.contract.YSJCloundHomepageContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 单台云机的请求：详情、备注、结束、日志、删除、过期提醒、通知（经设备控制通道）、日志上报
 */
public class YSJCloundHomeModel implements YSJCloundHomepageContract.IModel {
    private static final String TAG = "YSJCloundHomeModel";
    /**
     * 设备上取最新通知的指令
     */
    private static final String COMMAND_NOTICE = "getNotice";

    /**
     * There is one helper per request kind, so each keeps its own response type. A second call of
     * the same kind reuses that helper and points it at the new listener.
     */
    private ActivityHttpHelper mDetailHelper, mAlterHelper, mStopHelper, mLogHelper, mDeleteHelper,
            mExpireRemindHelper, mDeleteExpireHelper, mLogsRecordHelper;

    /**
     * Returns the existing helper when there is one. The TypeToken is used only the first time, so
     * a helper's response type is fixed at creation.
     */
    private static <T> ActivityHttpHelper helper(ActivityHttpHelper old, TypeToken<T> typeToken) {
        return old != null ? old : new ActivityHttpHelper<>(typeToken);
    }

    /**
     * Sets the listener before sending so the response goes to this caller. Exceptions from
     * building the parameter map or from sending are printed and not rethrown.
     */
    private static void post(ActivityHttpHelper helper, IUIDataListener listener, String url, BaseRequestValueInfo info) {
        try {
            helper.UpdateUIDataListener(listener);
            helper.sendPostRequest(url, new BaseHttpRequest().toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request body shared by the detail, log, delete and both expiry calls: the login UCID and
     * token plus the order id.
     */
    private static OrderDetailRequestInfo orderRequest(long orderId) {
        OrderDetailRequestInfo info = new OrderDetailRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.UserToken = LoginManager.getInstance().getUserToken();
        info.OrderId = orderId;
        return info;
    }

    @Override
    public void sendOrderDetialRequest(IUIDataListener listener, long orderId) {
        mDetailHelper = helper(mDetailHelper, new TypeToken<BaseResultWrapper<OrderInfoRespone>>() {
        });
        post(mDetailHelper, listener, new HttpConstants().app_detail_order, orderRequest(orderId));
    }

    /**
     * 修改备注
     */
    @Override
    public void sendGetRequest(IUIDataListener listener, long orderId, String remark) {
        // The remark change sends only the UCID, the order id and the new remark, with no user
        // token.
        mAlterHelper = helper(mAlterHelper, new TypeToken<BaseResultWrapper<AlterDIsOrderResponeInfo>>() {
        });
        AlterDisOrderRequestInfo info = new AlterDisOrderRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.OrderId = orderId;
        info.OrderRemark = remark;
        post(mAlterHelper, listener, new HttpConstants().app_alter_dis_order, info);
    }

    @Override
    public void sendStopRequest(IUIDataListener listener, long orderId) {
        // Stopping sends only the UCID and the order id. It attaches the listener and posts
        // inline, with the same catch-and-print handling as post.
        mStopHelper = helper(mStopHelper, new TypeToken<BaseResultWrapper<DdyOrderStatusAlterRespone>>() {
        });
        OrderStatuAlterRequest info = new OrderStatuAlterRequest();
        info.UCID = LoginManager.getInstance().getUCID();
        info.OrderId = orderId;
        try {
            mStopHelper.UpdateUIDataListener(listener);
            mStopHelper.sendPostRequest(new HttpConstants().app_stop_order, new BaseHttpRequest().toMapPrames(info),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendLogRequest(IUIDataListener listener, long orderId) {
        mLogHelper = helper(mLogHelper, new TypeToken<BaseResultWrapper<List<HookLogInfo>>>() {
        });
        post(mLogHelper, listener, new HttpConstants().ORDER_LOG, orderRequest(orderId));
    }

    @Override
    public void sendDeleteRequest(IUIDataListener listener, long orderId) {
        mDeleteHelper = helper(mDeleteHelper, new TypeToken<BaseResultWrapper<DeleteOrederRespone>>() {
        });
        post(mDeleteHelper, listener, new HttpConstants().ORDER_Delete, orderRequest(orderId));
    }

    @Override
    public void sendDontShowExpireRemindRequest(IUIDataListener listener, long orderId) {
        mExpireRemindHelper = helper(mExpireRemindHelper, new TypeToken<BaseResultWrapper<DontShowExpireRemindRespone>>() {
        });
        post(mExpireRemindHelper, listener, new HttpConstants().HWYORDER_DONT_SHOW_EXPIREREMIND, orderRequest(orderId));
    }

    @Override
    public void deleteExpireOrder(IUIDataListener listener, long orderId) {
        // Uses the raw BaseResultWrapper type, so the response is parsed with no typed data
        // payload. orderLogsRecord below does the same.
        mDeleteExpireHelper = helper(mDeleteExpireHelper, new TypeToken<BaseResultWrapper>() {
        });
        post(mDeleteExpireHelper, listener, new HttpConstants().HWYORDER_DELETE_EXPIRE_ORDER, orderRequest(orderId));
    }

    /**
     * 上报多条订单日志
     */
    public void orderLogsRecord(IUIDataListener listener, ArrayList<LogsRecordRequest.LogsBean> logs) {
        mLogsRecordHelper = helper(mLogsRecordHelper, new TypeToken<BaseResultWrapper>() {
        });
        LogsRecordRequest request = new LogsRecordRequest();
        request.UCID = LoginManager.getInstance().getUCID();
        request.Logs = logs;
        post(mLogsRecordHelper, listener, new HttpConstants().ORDERLOGSRECORD, request);
    }

    /**
     * 经设备控制通道取最新通知，结果在 handler 的线程回调；内容为空算 error
     */
    @Override
    public void sendNoticeRequest(final Handler handler, final IOrderNoticeLisener listener, String deviceTcpHost) {
        // With no host there is nothing to connect to. Error and then finish are posted to the
        // handler, on the same thread and in the same order as a socket failure.
        if (TextUtils.isEmpty(deviceTcpHost)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.error();
                    listener.finish();
                }
            });
            return;
        }
        // The listener below drives the whole exchange: it sends getNotice on connect, parses the
        // matching reply, then closes the socket.
        new ControlSocket(deviceTcpHost, "", new IControlSocketListener.OnCommandResponseInfoMessageListener() {
            // Guards against reporting twice. A reply, a failure and the close that follows each
            // can call deliver, but only the first call reaches the listener.
            private boolean done;

            // Posts to the handler so the listener runs on the handler's thread, and a null
            // argument means error. finish always follows, so a parsed notice gives success(info)
            // and then finish().
            private void deliver(final OrderNoticeInfo info) {
                if (done) {
                    return;
                }
                done = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            listener.success(info);
                        } else {
                            listener.error();
                        }
                        listener.finish();
                    }
                });
            }

            @Override
            public void onConnected(ControlSocket socket) {
                // The notice command is sent only after the connection is up.
                socket.sendMsg(COMMAND_NOTICE, "");
            }

            @Override
            public void onSended(ControlSocket socket) {
            }

            @Override
            public void onMessage(CommandResponseInfo response, ControlSocket socket) {
                // Replies to other commands are ignored, and the socket stays open while it waits
                // for the notice reply.
                if (!COMMAND_NOTICE.equals(response.command)) {
                    return;
                }
                OrderNoticeInfo info = null;
                try {
                    info = new Gson().fromJson(response.data, OrderNoticeInfo.class);
                } catch (Exception e) {
                    CLog.e(TAG, "notice parse error " + e.getMessage());
                }
                // Malformed JSON, and a parsed notice whose content is empty, are both reported as
                // error. The close that follows is absorbed by the done flag.
                deliver(info == null || TextUtils.isEmpty(info.getContent()) ? null : info);
                socket.close();
            }

            @Override
            public void onFailure(ControlSocket socket, String msg) {
                // A connection failure reports error once and closes the socket.
                deliver(null);
                socket.close();
            }

            @Override
            public void onClosed(String msg) {
                // Covers a close before any reply, in which case the listener still gets error and
                // finish. After a result has been delivered, this call does nothing.
                deliver(null);
            }
        });
    }
}
