/*
 * Builds the "my" tab. The fragment inflates a layout with a LinearLayout root, and initView adds
 * a MyView to that root. The fragment loads no data and sets no listeners of its own.
 */
package com.gallelia.ddy.ui.ysj.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.my.view.MyView;

/**
 * 首页Tab 2：我的，承载 MyView
 */
public class TabMyFragment extends BasicFragment {
    private LinearLayout llRoot;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llRoot = (LinearLayout) view.findViewById(R.id.fragment_tab_my_root);
        // MyView is built with the fragment view's context and is given match-parent in both
        // directions, so it fills the root.
        llRoot.addView(new MyView(view.getContext()),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tab_my;
    }
}
