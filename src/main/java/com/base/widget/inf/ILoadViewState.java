package com.base.widget.inf;

/**
 * The load states a screen shows.
 */
public interface ILoadViewState {
    void onLoadStart();

    void onLoadFailed();

    void onLoadEmpty();

    void onLoadSuccess();

    /** A load has finished and its content stays on screen; nothing to do by default. */
    default void onLoadComplete() {
    }
}
