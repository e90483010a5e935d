package com.gallelia.ddy.tools.base;

/**
 * Root of the screens' view contracts: the view is handed its presenter.
 */
public interface IBaseView<P extends IBasePresenter> {
    void setPresenter(P presenter);
}
