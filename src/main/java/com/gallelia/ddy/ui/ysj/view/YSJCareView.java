/*
 * Card layout of the cloud-machine list. It reuses all of YSJListView's loading, event handling
 * and binding, and overrides only the layout manager, for a two-column grid, and the item layout,
 * for a card.
 */
package com.gallelia.ddy.ui.ysj.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalrezo.ddyun.R;

/**
 * 云机卡片视图（两列），行为与 YSJListView 相同
 */
public class YSJCareView extends YSJListView {

    public YSJCareView(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_ysj_order_card;
    }
}
