package com.gallelia.ddy.ui.my.activity;

import android.view.View;

import com.gallelia.ddy.tools.base.activity.LocalActivity;

/**
 * Activity template: once the subclass sets its content view, initView, initData and
 * initListener run in that order.
 */
public abstract class BaseActivity extends LocalActivity {

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    private void init() {
        initView();
        initData();
        initListener();
    }
}
