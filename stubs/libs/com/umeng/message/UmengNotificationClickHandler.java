package com.umeng.message;

// Stand-in for Umeng push's UmengNotificationClickHandler: only the members this app calls.
// What the app does when a push notification is tapped; with no push service here, none is shown.

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** A notification with a custom action was tapped. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
