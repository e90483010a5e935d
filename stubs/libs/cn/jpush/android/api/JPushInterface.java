package cn.jpush.android.api;

// Stand-in for the JPush client's JPushInterface: only the members this app calls.
// The push service is not rebuilt: the client starts nothing, so no push arrives; alias and tag
// changes are written to the log (tag "JPush") and go nowhere else.

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias " + sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "setTags " + sequence + " " + tags);
    }

    public static void cleanTags(Context context, int sequence) {
        Log.i(TAG, "cleanTags " + sequence);
    }
}
