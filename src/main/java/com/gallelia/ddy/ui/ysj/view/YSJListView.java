/*
 * Shows the user's cloud machines in a refreshable RecyclerView driven by EventBus. List events
 * replace the whole list, remark and detail events patch matching rows, and action events make the
 * visible view ask OrderManager for fresh data. The view registers on attach, unregisters on
 * detach, and starts from OrderManager's cached list. Row badges come from FunctionRedHelper. An
 * order in status 2 with no stored state triggers a device notice check, whose result is stored
 * there and shown if the row still holds that order.
 */
package com.gallelia.ddy.ui.ysj.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.dialog.view.OrderDetailDialog;
import com.gallelia.ddy.ui.dialog.view.OrederNoticeDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;
import com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback;
import com.gallelia.ddy.ui.ysj.inf.IorderdeatilCallback;
import com.gallelia.ddy.ui.ysj.model.YSJCloundHomeModel;
import com.gallelia.ddy.ui.ysj.contract.YSJCloundHomepageContract;
import com.gallelia.ddy.ui.ysj.presenter.FunctionRedHelper;
import com.gallelia.ddy.ui.ysj.presenter.YSJListViewParesenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云机列表（一行一台）：点条目启动云机进入可视化界面，点“详情”打开订单详情；下拉刷新；没登录时显示登录入口。
 * 卡片视图与列表视图同时存在，只有显示着的那个去请求服务器
 */
public class YSJListView extends FrameLayout {
    protected Context mContext;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmpty;
    /**
     * The view's own list of shown orders. setOrders replaces its contents, so the adapter keeps
     * reading the same list instance.
     */
    private final List<OrderInfoRespone> mOrders = new ArrayList<>();
    private OrderAdapter mAdapter;
    private YSJListViewParesenter mPresenter;

    public YSJListView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_ysj_list, this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ysj_list_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.ysj_list_rcy);
        mEmpty = (TextView) findViewById(R.id.ysj_list_empty);
        // createLayoutManager is called from this constructor, so an override runs before subclass
        // fields are initialised and must not rely on them.
        mRecyclerView.setLayoutManager(createLayoutManager(context));
        mAdapter = new OrderAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new YSJListViewParesenter(context);
        // The swipe gesture and a tap on the empty text both go to refreshLoad. The spinner is
        // stopped in setOrders when a list event arrives.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshLoad();
            }
        });
        // 没登录时空白处是登录入口；登录后点它刷新
        mEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refreshLoad();
            }
        });
        // Seeds the list from OrderManager's cache. A null cache also goes through setOrders, so
        // the empty text gets either the login message or the empty message.
        if (OrderManager.getInstance().getInfolist() != null) {
            setOrders(OrderManager.getInstance().getInfolist());
        } else {
            setOrders(null);
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    protected int getItemLayout() {
        return R.layout.item_ysj_order;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded against registering a view that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 显示着的那个视图向服务器取列表（登录后）
        if (getVisibility() == VISIBLE && LoginManager.getInstance().isLogin()) {
            OrderManager.getInstance().getGroupOrderListRequest();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The single path for replacing rows. It stops the spinner, copies the list, and picks the
     * empty text by login state; for example, logged out with no orders shows ysj_order_login.
     */
    private void setOrders(List<OrderInfoRespone> orders) {
        mRefreshLayout.setRefreshing(false);
        mOrders.clear();
        if (orders != null) {
            mOrders.addAll(orders);
        }
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mOrders.isEmpty() ? VISIBLE : GONE);
        mEmpty.setText(LoginManager.getInstance().isLogin() ? R.string.ysj_order_empty : R.string.ysj_order_login);
    }

    /**
     * Both list events are handled by every attached view, visible or not, so a hidden view stays
     * in step.
     */
    public void onEventMainThread(MyEvent.GetOrderListSuccess event) {
        setOrders(event.orderResponeInfos);
    }

    public void onEventMainThread(MyEvent.AlterInfoList event) {
        setOrders(event.orderResponeInfos);
    }

    public void onEventMainThread(MyEvent.ALterDis event) {
        // There is no break, so every row with that order id is updated.
        for (int i = 0; i < mOrders.size(); i++) {
            if (mOrders.get(i).OrderId == event.orderId) {
                mOrders.get(i).OrderRemark = event.dis;
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 重启/结束/重置后，向服务器取这台云机的新状态
     */
    public void onEventMainThread(MyEvent.ReStartAndOver event) {
        // Only the visible view asks for details, so one request is sent even when both views are
        // attached.
        if (getVisibility() != VISIBLE) {
            return;
        }
        OrderManager.getInstance().sendOrderDetialRequest(event.Orderid, true);
    }

    public void onEventMainThread(MyEvent.FefreshOrderInfo event) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        OrderManager.getInstance().sendOrderDetialRequest(event.Orderid, true);
    }

    public void onEventMainThread(MyEvent.FefreshDetial event) {
        // Replaces the whole row object in every attached view that holds that order, visible or
        // not.
        if (event.orderInfo == null) {
            return;
        }
        for (int i = 0; i < mOrders.size(); i++) {
            if (mOrders.get(i).OrderId == event.orderInfo.OrderId) {
                mOrders.set(i, event.orderInfo);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 删除订单（type 3）后刷新整个列表
     */
    public void onEventMainThread(MyEvent.FefreshData event) {
        if (getVisibility() == VISIBLE && event.type == 3) {
            OrderManager.getInstance().getGroupOrderListRequest();
        }
    }

    public void onEventMainThread(MyEvent.DeleteExpireOrderSuccess event) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        OrderManager.getInstance().getGroupOrderListRequest();
    }

    static String getTitle(OrderInfoRespone info) {
        // A missing prefix falls back to a fixed one. The suffix and phone name are added only
        // when non-empty; for example, prefix "A-", id 42, suffix "x" and name "Mi" give
        // A-42x(Mi).
        String title = (info.OrderIdPrefix == null ? "V- " : info.OrderIdPrefix) + info.OrderId;
        if (!TextUtils.isEmpty(info.OrderIdSuffix)) {
            title = title + info.OrderIdSuffix;
        }
        if (!TextUtils.isEmpty(info.PhoneName)) {
            title = title + "(" + info.PhoneName + ")";
        }
        return title;
    }

    static int getStatusText(int status) {
        // Several status codes share the running text. Any code not listed, including 0 and 4,
        // falls through to ysj_status_abnormal.
        switch (status) {
            case 1:
                return R.string.ysj_status_link;
            case 2:
            case 5:
            case 7:
            case 11:
            case 12:
            case 13:
            case 14:
                return R.string.ysj_status_run;
            case 3:
                return R.string.ysj_status_stoping;
            case -1:
                return R.string.ysj_status_delete;
            case -2:
                return R.string.ysj_status_maintain;
            case -4:
            case 15:
                return R.string.ysj_status_expire;
            default:
                return R.string.ysj_status_abnormal;
        }
    }

    private void showDetail(final OrderInfoRespone info, int position) {
        // Dialog actions become bus events instead of being handled here, so every attached list
        // view reacts through its handlers. Restart posts 1, over posts 2 and reset posts 3.
        OrderDetailDialog.showDialog(mContext, info, position, new IorderdeatilCallback() {
            @Override
            public void over() {
                EventBus.getDefault().post(new MyEvent.ReStartAndOver(2, info.OrderId));
            }

            @Override
            public void Reset() {
                EventBus.getDefault().post(new MyEvent.ReStartAndOver(3, info.OrderId));
            }

            @Override
            public void Restart() {
                EventBus.getDefault().post(new MyEvent.ReStartAndOver(1, info.OrderId));
            }

            @Override
            public void AlterListinfo(long orderId, String newPhoneName) {
                // The new name reaches the ALterDis handler, which writes it into OrderRemark of
                // the matching rows.
                EventBus.getDefault().post(new MyEvent.ALterDis(orderId, newPhoneName));
            }

            @Override
            public Map<String, IFunctionRedCallback.Data> getFunctionRed() {
                // Red-dot state is read from and written to FunctionRedHelper, the same store that
                // the row badges use.
                return FunctionRedHelper.getFunctionRed(info.OrderId);
            }

            @Override
            public void setFunctionRedRead(String functionflag, long orderID) {
                FunctionRedHelper.setFunctionRedRead(functionflag, orderID);
            }
        });
    }

    /**
     * 查询这台云机的通知，有新通知时在条目上显示“通知”
     */
    private void checkNotice(final OrderInfoRespone info, final TextView noticeView) {
        // Creates a new model and socket for each check. The main-looper handler makes the
        // callbacks run on the main thread, where views may be touched.
        new YSJCloundHomeModel().sendNoticeRequest(new Handler(Looper.getMainLooper()),
                new YSJCloundHomepageContract.IModel.IOrderNoticeLisener() {
                    @Override
                    public void success(OrderNoticeInfo notice) {
                        FunctionRedHelper.putFunctionRed(info.OrderId, "Notice", true, notice);
                        // The holder may have been rebound to another order before the reply
                        // arrives. Its tag holds the order it currently shows, so the badge
                        // appears only on a row that still holds this order.
                        if (info.OrderId == (Long) noticeView.getTag()) {
                            noticeView.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void error() {
                        // Storing a false state also records that the order was checked, so
                        // rebinding does not start another request.
                        FunctionRedHelper.putFunctionRed(info.OrderId, "Notice", false, null);
                    }

                    @Override
                    public void finish() {
                    }
                }, info.DeviceTcpHost);
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderHolder> {

        @NonNull
        @Override
        public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final OrderHolder holder, int position) {
            final OrderInfoRespone info = mOrders.get(position);
            holder.title.setText(getTitle(info));
            holder.remark.setText(info.OrderRemark == null ? "" : info.OrderRemark);
            holder.status.setText(getStatusText(info.OrderStatus));
            // Records which order this holder now shows; checkNotice compares against this value.
            holder.notice.setTag(info.OrderId);
            Map<String, IFunctionRedCallback.Data> red = FunctionRedHelper.getFunctionRed(info.OrderId);
            IFunctionRedCallback.Data notice = red.get("Notice");
            holder.notice.setVisibility(notice != null && notice.show ? VISIBLE : GONE);
            // Only status 2 orders with no stored state are checked. After clearFunctionRedBackup,
            // for example, every status 2 row checks again the next time it is bound.
            if (notice == null && info.OrderStatus == 2) {
                checkNotice(info, holder.notice);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the position at click time, which can differ from
                    // the bind position once the list has changed.
                    OrderManager.getInstance().starOrderAskLock(info, holder.getAdapterPosition(), mContext);
                }
            });
            holder.detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetail(info, holder.getAdapterPosition());
                }
            });
            holder.notice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetched before marking read. Because Data is shared, data.show turns false
                    // as well, but its info is still used for the dialog.
                    IFunctionRedCallback.Data data = FunctionRedHelper.getFunctionRed(info.OrderId).get("Notice");
                    FunctionRedHelper.setFunctionRedRead("Notice", info.OrderId);
                    holder.notice.setVisibility(GONE);
                    if (data != null && data.info != null) {
                        OrederNoticeDialog.showDialog(mContext, data.info);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mOrders.size();
        }
    }

    /**
     * Holds the five text views of an item. Both item layouts must provide these ids, since
     * binding calls setText on each one.
     */
    static class OrderHolder extends RecyclerView.ViewHolder {
        TextView title, remark, status, notice, detail;

        OrderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_ysj_order_title);
            remark = (TextView) itemView.findViewById(R.id.item_ysj_order_remark);
            status = (TextView) itemView.findViewById(R.id.item_ysj_order_status);
            notice = (TextView) itemView.findViewById(R.id.item_ysj_order_notice);
            detail = (TextView) itemView.findViewById(R.id.item_ysj_order_detail);
        }
    }
}
