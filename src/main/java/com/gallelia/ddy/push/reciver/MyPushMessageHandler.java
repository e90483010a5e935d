/*
 * Logs each custom message body and parses it into a PushInfo. When parsing yields one, it clears
 * expired messages and then hands it on to be shown.
 */
package com.gallelia.ddy.push.reciver;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.gallelia.ddy.bean.PushInfo;
import com.gallelia.ddy.manager.HookPushManager;

/**
 * 友盟推送的自定义消息：消息体是 PushInfo 的 JSON（type、data、messageTime），交给 HookPushManager 处理。
 */
public class MyPushMessageHandler extends UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
        CLog.i(MyPushMessageHandler.class.getSimpleName(), "custom message: " + msg.custom);
        // A null or empty body stops here, after it has been logged.
        if (TextUtils.isEmpty(msg.custom)) {
            return;
        }
        PushInfo pushInfo = (PushInfo) JsonUtil.parsData(msg.custom, PushInfo.class);
        // A null parse result skips both the cleanup and the hand-off.
        if (pushInfo != null) {
            HookPushManager.clearExpiredMessages();
            HookPushManager.toPushShowActivity(context, pushInfo);
        }
    }
}
