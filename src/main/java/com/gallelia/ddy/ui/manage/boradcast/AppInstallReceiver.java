/*
 * Turns package broadcasts into AppInstallEvent posts on the default EventBus, carrying the intent
 * action and the package name.
 */
package com.gallelia.ddy.ui.manage.boradcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallelia.ddy.ui.manage.event.AppInstallEvent;

import de.greenrobot.event.EventBus;

/**
 * 监听应用的安装、卸载、替换，转为 AppInstallEvent
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        // A package broadcast's data URI has the form package:<name>, so the scheme-specific part
        // is the bare package name.
        EventBus.getDefault().post(new AppInstallEvent(intent.getAction(), intent.getData().getSchemeSpecificPart()));
    }
}
