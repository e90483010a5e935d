package com.zalrezo.ddy.lib_mq;

import android.content.Context;
import android.content.Intent;

import com.zalrezo.ddy.jzwh.pptdj.inf.mq.IMqCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Customer-service chat (Meiqia) wrapper. The Meiqia SDK is not part of this build: the model
 * keeps the customer that is online and his client info, opens the chat stand-in
 * (MqChatActivity) for him, and has no unread messages to report.
 */
public class MqModel {
    private static MqModel instance;
    private Context appContext;
    private String customerId;
    private final Map<String, String> clientInfo = new HashMap<>();

    public static synchronized MqModel getInstance(Context context) {
        if (instance == null) {
            instance = new MqModel();
        }
        instance.appContext = context.getApplicationContext();
        return instance;
    }

    /**
     * Nothing to set up without the SDK.
     */
    public void initMeiqiaSDK() {
    }

    /**
     * Sets the customer that is online and his client info (nickname, phone, order count...) and
     * opens the chat for him.
     */
    public void customisedIdOnline(String customerId, HashMap<String, String> info) {
        this.customerId = customerId;
        clientInfo.clear();
        if (info != null) {
            clientInfo.putAll(info);
        }
        appContext.startActivity(new Intent(appContext, MqChatActivity.class)
                .putExtra(MqChatActivity.EXTRA_CUSTOMER, customerId)
                .putExtra(MqChatActivity.EXTRA_INFO, new HashMap<>(clientInfo))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Unread messages of the customer ucid: none, since no chat service is connected.
     */
    public void getUnReadMsg(String ucid, IMqCallBack callBack) {
        if (callBack != null) {
            callBack.UnReadMsg(0);
        }
    }
}
