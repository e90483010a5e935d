/*
 * Handles a notification click by picking one of two delivery paths for its extras, then starting
 * the package's launch intent.
 */
package com.gallelia.ddy.push.reciver;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击推送通知：通知的参数（openType、needLogin、data）交给主页面处理。主页面在运行时通过事件交给它，
 * 否则参数随启动页带到主页面。两种情况都以启动页的入口意图把应用带到前台。
 */
public class MyPushClickHandler extends UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
        // A message without extras is treated as an empty map, so both paths still run.
        Map<String, String> extras = msg.extra != null ? msg.extra : new HashMap<String, String>();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // True only while a subscriber for NotificationClick is registered on the default bus.
        if (EventBus.getDefault().hasSubscriberForEvent(MyEvent.NotificationClick.class)) {
            // MainActivity is registered: a launcher intent only brings the running task to the
            // front, while a MainActivity intent would reset its tab in onNewIntent.
            EventBus.getDefault().post(new MyEvent.NotificationClick(extras));
        } else if (intent != null) {
            // Each extra becomes a string intent extra under the same key.
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Without a launch intent for the package, nothing is started. NEW_TASK is required when
        // starting an activity from a non-activity context.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }
}
