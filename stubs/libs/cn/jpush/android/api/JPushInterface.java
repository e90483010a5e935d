package cn.jpush.android.api;

// Stand-in for the JPush client's JPushInterface: only the members this app calls.
// The push service is not rebuilt: the client starts nothing and so receives no pushes.

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
