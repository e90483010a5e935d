package com.umeng.message;

// Stand-in for Umeng push's UmengMessageHandler: only the members this app calls.
// What the app does with an arriving push; with no push service here, none arrives.

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** A custom (non-notification) message arrived. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
