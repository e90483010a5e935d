package com.umeng.message;

// Stand-in for Umeng push's UTrack: only the members this app calls.

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean success, String msg);
    }
}
