package com.base.widget.inf;

/**
 * The load states a screen shows.
 */
public interface ILoadViewState {
    void onLoadStart();

    void onLoadFailed();

    void onLoadEmpty();

    void onLoadSuccess();
}
