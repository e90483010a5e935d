package com.base.widget.help;

import com.base.widget.inf.ILoadViewState;

/**
 * Shows the load states through an ILoadHelper (loading, failed, empty, or the content).
 */
public class LoadViewHelper implements ILoadViewState {

    /**
     * Puts a state view in place of the content view.
     */
    public interface ILoadHelper {
        void showLoading();

        void showFailed();

        void showEmpty();

        void showContent();
    }

    private final ILoadHelper loadHelper;

    public LoadViewHelper(ILoadHelper loadHelper) {
        this.loadHelper = loadHelper;
    }

    @Override
    public void onLoadStart() {
        loadHelper.showLoading();
    }

    @Override
    public void onLoadFailed() {
        loadHelper.showFailed();
    }

    @Override
    public void onLoadEmpty() {
        loadHelper.showEmpty();
    }

    @Override
    public void onLoadSuccess() {
        loadHelper.showContent();
    }
}
