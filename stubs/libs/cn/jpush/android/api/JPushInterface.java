package cn.jpush.android.api;

// Stand-in for the JPush client's JPushInterface: only the members this app calls.
// The push service is not rebuilt: the client starts nothing, so no push arrives, and alias and tag
// changes go nowhere.

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void cleanTags(Context context, int sequence) {
    }
}
