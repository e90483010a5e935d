package com.base.widget.inf;

/**
 * A view that is told the result of its load.
 */
public interface IloadViewResult extends ILoadViewState {
}
