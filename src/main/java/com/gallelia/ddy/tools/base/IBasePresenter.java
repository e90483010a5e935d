package com.gallelia.ddy.tools.base;

/**
 * Root of the screens' presenter contracts: start when the screen starts, destory when it goes.
 */
public interface IBasePresenter {
    void start();

    void destory();
}
