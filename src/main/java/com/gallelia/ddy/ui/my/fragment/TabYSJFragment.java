/*
 * Fragment whose layout holds an empty LinearLayout. initView creates a YSJIndexView with the
 * fragment view's context and adds it to fill that container. initData and initListener do
 * nothing, so all of the tab's behaviour lives in that view.
 */
package com.gallelia.ddy.ui.my.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.ysj.view.YSJIndexView;

/**
 * 首页Tab 0：云手机列表，承载 YSJIndexView
 */
public class TabYSJFragment extends BasicFragment {
    private LinearLayout llRoot;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llRoot = (LinearLayout) view.findViewById(R.id.fragment_tab_ysj_root);
        // A new YSJIndexView is created on every initView call, each filling the whole width and
        // height of the container.
        llRoot.addView(new YSJIndexView(view.getContext()),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tab_ysj;
    }
}
