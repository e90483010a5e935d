/*
 * Wraps the Umeng analytics and push SDKs behind static calls. preInit and then init set up the
 * SDK with values read from the manifest meta-data. init also registers the device for push and
 * keeps the PushAgent, and the alias and tag methods act on that agent afterwards. Every alias and
 * tag call does nothing until init has run, because each checks the stored agent first. Results of
 * the asynchronous SDK calls are only logged.
 */
package com.zalrezo.ddy.thirdlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.tag.TagManager;

/**
 * Umeng statistics and push for the app. The app key, push secret and channel come from the
 * manifest meta-data UMENG_APPKEY, UMENG_MESSAGE_SECRET and UMENG_CHANNEL.
 */
public class UmengStatisticalManager {
    private static final String TAG = "UmengStatistical";
    /**
     * Alias type used by both setAlias and deleteAlias, so an alias is always removed under the
     * same type it was added with.
     */
    private static final String ALIAS_TYPE = "UCID";
    /**
     * Set by init and shared by every later push call; null before init.
     */
    private static PushAgent pushAgent;
    /**
     * Only the most recent tag from setPushTag is kept, so removePushTag deletes just that one
     * tag.
     */
    private static String pushTag;

    /**
     * Reads the same app key and channel as init; a key missing from the manifest is passed as an
     * empty string.
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, meta(context, "UMENG_APPKEY"), meta(context, "UMENG_CHANNEL"));
    }

    public static void init(Context context, UmengMessageHandler messageHandler,
                            UmengNotificationClickHandler clickHandler) {
        UMConfigure.init(context, meta(context, "UMENG_APPKEY"), meta(context, "UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, meta(context, "UMENG_MESSAGE_SECRET"));
        // The message and click handlers are attached before register is called, so they are in
        // place when registration starts.
        pushAgent = PushAgent.getInstance(context);
        pushAgent.setMessageHandler(messageHandler);
        pushAgent.setNotificationClickHandler(clickHandler);
        // Registration is asynchronous; the device token is only logged and not stored, so no
        // other method here can read it.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "push register " + deviceToken);
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.e(TAG, "push register failed " + code + " " + msg);
            }
        });
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * Push alias of the logged-in user (type "UCID").
     */
    public static void setAlias(String alias) {
        if (pushAgent != null) {
            pushAgent.setAlias(alias, ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String msg) {
                    Log.i(TAG, "setAlias " + success + " " + msg);
                }
            });
        }
    }

    /**
     * Removes the push alias of the user ucid (on logout).
     */
    public static void removePushAgentByUCID(String ucid) {
        if (pushAgent != null) {
            pushAgent.deleteAlias(ucid, ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String msg) {
                    Log.i(TAG, "deleteAlias " + success + " " + msg);
                }
            });
        }
    }

    public static void setPushTag(String tag) {
        // A null tag is ignored and leaves the previously stored tag in place.
        if (pushAgent != null && tag != null) {
            pushTag = tag;
            pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean success, com.umeng.message.common.inter.ITagManager.Result result) {
                    Log.i(TAG, "addTags " + success);
                }
            }, tag);
        }
    }

    /**
     * Removes the tag set by setPushTag (on logout).
     */
    public static void removePushTag() {
        if (pushAgent != null && pushTag != null) {
            pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean success, com.umeng.message.common.inter.ITagManager.Result result) {
                    Log.i(TAG, "deleteTags " + success);
                }
            }, pushTag);
            // Cleared as soon as the delete request is sent, not when the callback reports
            // success, so a failed delete is not repeated by a second call.
            pushTag = null;
        }
    }

    /**
     * Returns the manifest meta-data value for key as text. A missing package, a missing meta-data
     * bundle or a missing key each give "". Non-string values, such as a number parsed as an
     * integer, are turned into text with String.valueOf.
     */
    private static String meta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
