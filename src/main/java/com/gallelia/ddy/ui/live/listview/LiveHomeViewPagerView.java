/*
 * A vertical list of the user's cloud orders, taken from OrderManager, showing each order's remark
 * or built id. Tapping a row posts LiveEvent.ChangeOrder with that order on the default EventBus,
 * and a LiveEvent.ListViewEvent reloads the list. The view registers itself with EventBus in its
 * constructor, so its owner must call unsubcriber when done.
 */
package com.gallelia.ddy.ui.live.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.ysj.event.LiveEvent;

import de.greenrobot.event.EventBus;

/**
 * 投屏界面侧栏的云机列表：每台云机一行，点击切换到该云机
 */
public class LiveHomeViewPagerView extends RecyclerView {

    private final BaseQuickAdapter<OrderInfoRespone, BaseViewHolder> adapter;

    public LiveHomeViewPagerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<OrderInfoRespone, BaseViewHolder>(R.layout.item_live_order) {
            @Override
            protected void convert(BaseViewHolder helper, OrderInfoRespone item) {
                // The id is prefix + OrderId + suffix, with "V- " used when the prefix is null and
                // nothing when the suffix is null; for example, a null prefix, OrderId 123 and a
                // null suffix give "V- 123".
                String id = (item.OrderIdPrefix == null ? "V- " : item.OrderIdPrefix) + item.OrderId
                        + (item.OrderIdSuffix == null ? "" : item.OrderIdSuffix);
                // The name line falls back to the built id when the remark is null or empty, so
                // both lines then show the same text.
                helper.setText(R.id.tv_live_order_name, item.OrderRemark == null || item.OrderRemark.isEmpty() ? id : item.OrderRemark)
                        .setText(R.id.tv_live_order_id, id);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                EventBus.getDefault().post(new LiveEvent.ChangeOrder(adapter.getItem(position)));
            }
        });
        setAdapter(adapter);
        adapter.setNewData(OrderManager.getInstance().getInfolist());
        EventBus.getDefault().register(this);
    }

    /**
     * 切换云机后刷新列表
     */
    public void onEventMainThread(LiveEvent.ListViewEvent event) {
        adapter.setNewData(OrderManager.getInstance().getInfolist());
    }

    public void unsubcriber() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
