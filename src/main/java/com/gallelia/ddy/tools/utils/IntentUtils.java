package com.gallelia.ddy.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.gallelia.ddy.bean.JpushOrderInfo;
import com.gallelia.ddy.tools.constans.BroadConstants;

/**
 * Screen and browser jumps shared by several screens.
 */
public class IntentUtils {

    public static void toMainActivity(Context context, int tab) {
        toMainActivity(context, tab, null);
    }

    /**
     * Opens the main screen on tab (extra "tableat"), with the extras of bundle.
     */
    public static void toMainActivity(Context context, int tab, Bundle bundle) {
        Intent intent = new Intent().setClassName(context, "com.gallelia.ddy.ui.main.MainActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("tableat", tab);
        start(context, intent);
    }

    public static void toNewUserGuide(Context context) {
        start(context, new Intent().setClassName(context, "com.gallelia.ddy.ui.welcome.activity.NewUserGuideActivity"));
    }

    /**
     * Opens url in the system browser; source tells which part of the app asked.
     */
    public static void toOutOfBrowser1(Context context, String url, int source) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.showShort("无法打开链接");
        }
    }

    /**
     * Passes an order push to the live screen through the app's own broadcast.
     */
    public static void sendPushMsg(JpushOrderInfo info) {
        Intent intent = new Intent(BroadConstants.BROADCAST_ACTION_PUSH_ACTION);
        intent.setPackage(Utils.getApp().getPackageName());
        intent.putExtra(BroadConstants.BROADCAST_ACTION_PUSH_ACTION_MSG, info);
        Utils.getApp().sendBroadcast(intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
