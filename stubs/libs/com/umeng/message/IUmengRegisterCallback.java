package com.umeng.message;

// Stand-in for Umeng push's IUmengRegisterCallback: only the members this app calls.

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String msg);
}
