package com.umeng.message;

// Stand-in for Umeng push's PushAgent: only the members this app calls.
// The push service is not rebuilt: registering and aliases report failure through their callbacks,
// and a message reaches the handlers only when test code hands it to them (getMessageHandler()).

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static final String NO_SERVICE = "push service not available";
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, NO_SERVICE);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, NO_SERVICE);
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
