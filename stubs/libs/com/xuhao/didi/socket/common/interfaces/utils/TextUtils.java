package com.xuhao.didi.socket.common.interfaces.utils;

// Stand-in for OkSocket's TextUtils: only the members this app calls.

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
