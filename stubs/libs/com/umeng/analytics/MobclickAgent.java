package com.umeng.analytics;

// Stand-in for Umeng's MobclickAgent: only the members this app calls.
// The statistics service is not rebuilt: events are counted nowhere.

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }
}
