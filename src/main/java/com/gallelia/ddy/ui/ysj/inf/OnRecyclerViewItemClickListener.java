/*
 * Click listener for list items with two overloads, one of which also passes the adapter position.
 */
package com.gallelia.ddy.ui.ysj.inf;

import android.view.View;

/**
 * 列表条目点击，data 是条目显示的文字
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, String data);

    void onItemClick(View view, String data, int position);
}
