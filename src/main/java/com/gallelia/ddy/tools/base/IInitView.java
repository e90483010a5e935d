package com.gallelia.ddy.tools.base;

/**
 * The set-up steps of a screen part: window set-up before the view, then view, data, listeners.
 */
public interface IInitView {
    void initDataBeforView();

    void initView();

    void initData();

    void initListener();
}
