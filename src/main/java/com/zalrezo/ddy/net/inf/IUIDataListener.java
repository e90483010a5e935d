package com.zalrezo.ddy.net.inf;

/**
 * Receives a request's parsed result or its failure.
 */
public interface IUIDataListener {
    void uiDataSuccess(Object data);

    void uiDataError(Exception e);
}
