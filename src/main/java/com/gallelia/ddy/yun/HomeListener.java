/*
 * Turns the system's close-system-dialogs broadcast into calls on a KeyFun callback. The
 * broadcast's reason extra picks between home, recent and long-press. Call setInterface, then
 * startListen to register the receiver on the given context, and stopListen to unregister it. The
 * mListening flag makes repeated start or stop calls do nothing, so each register pairs with
 * exactly one unregister.
 */
package com.gallelia.ddy.yun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键、最近任务键、长按 Home（系统关闭对话框广播）
 */
public class HomeListener {

    public interface KeyFun {
        void home();

        void recent();

        void longHome();
    }

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";
    private static final String REASON_LONG_PRESS = "assist";

    private Context mContext;
    private KeyFun mKeyFun;
    private boolean mListening;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before a callback is set, or that carry another action, are
            // ignored. Reasons matching none of the three constants also cause no call.
            if (mKeyFun == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (REASON_HOME_KEY.equals(reason)) {
                mKeyFun.home();
            } else if (REASON_RECENT_APPS.equals(reason)) {
                mKeyFun.recent();
            } else if (REASON_LONG_PRESS.equals(reason)) {
                mKeyFun.longHome();
            }
        }
    };

    public HomeListener(Context context) {
        mContext = context;
    }

    public void setInterface(KeyFun keyFun) {
        mKeyFun = keyFun;
    }

    public void startListen() {
        if (!mListening) {
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            mListening = true;
        }
    }

    public void stopListen() {
        if (mListening) {
            mContext.unregisterReceiver(mReceiver);
            mListening = false;
        }
    }
}
