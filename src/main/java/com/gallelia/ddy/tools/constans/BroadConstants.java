/*
 * Declares the string codes used to name broadcasts and their extras. All are literals except
 * BROADCAST_ACTION_PUSH_ACTION, which is computed when the class loads by appending
 * AppUtils.getAppPackageName() to a fixed prefix, so its value depends on the running app's
 * package, while BROADCAST_ACTION_PUSH_ACTION_MSG stays the same for any package.
 */
package com.gallelia.ddy.tools.constans;

import com.zalrezo.ddy.base.util.AppUtils;

/**
 * 关联广播的常量编码
 */
public class BroadConstants {

    public static final String UPDATE_VERSION_BROADCAST_FILTER = "updateVersionBroadcastFilter";
    public static final String UPDATE_VERSION_BROADCAST_FILTER_PROGRESS_NUM = "updateVersionBroadcastFilterProgressNum";
    public static final String UPDATE_VERSION_BROADCAST_FILTER_STATUS_FLAG = "updateVersionBroadcastFilterStatusFlag";

    /**
     * 不区分签名对应广播 最后操作广播
     */
    public static final String BROADCAST_ACTION_PUSH_ACTION_MSG = "broadcast_action_push_action_msg";
    /**
     * 不区分签名对应广播 语音线程
     */
    public static final String BROADCAST_ACTION_LIVE_AUDIO_THREAD = "broadcast_action_live_audio_thread";
    public final static String BROADCAST_ACTION_MONTH_CARD_EXPIRE = "broadcast_action_moth_card_expire";
    //最后操作广播 区分签名
    public final static String BROADCAST_ACTION_PUSH_ACTION = "broadcast_action_push_action_"
            + AppUtils.getAppPackageName();
}
