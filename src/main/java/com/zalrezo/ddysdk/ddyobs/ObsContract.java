package com.zalrezo.ddysdk.ddyobs;

/**
 * Callback of the OBS requests; onFail gets the reply code (-1 for a network or parse failure).
 */
public interface ObsContract {

    interface Callback<T> {
        void onSuccess(T data);

        void onFail(int code, String msg);
    }
}
