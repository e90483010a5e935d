/*
 * Hosts the strategy-guide web view, which is created in code and added to the ll_root layout, and
 * forwards page visibility changes to it.
 */
package com.gallelia.ddy.ui.manage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.manage.view.ManagerWebView;

public class StrategyFragment extends BasicFragment {

    /**
     * 主布局
     */
    private LinearLayout llRoot;
    /**
     * 攻略的webview
     */
    private ManagerWebView view = null;


    public static StrategyFragment newInstance() {
        return new StrategyFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
        // A new web view is created on each initView with the root view's context, so every new
        // view hierarchy gets its own instance.
        view = new ManagerWebView(rootView.getContext());
        llRoot.addView(view);
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_strategy;
    }

    @Override
    protected void performVisibleAction() {

        // view stays null until initView runs, so visibility calls made before then are ignored.
        if (view != null)
            view.performVisibleAction();
    }

    @Override
    protected void performInvisibleAction() {
        if (view != null)
            view.performInvisibleAction();
    }

}
