package com.zalrezo.ddy.media.media.listener;

/**
 * Handles one kind of request that the cloud phone sends to the app (by key).
 */
public interface IHwySdkFuncProcess {
    void request(String data);
}
