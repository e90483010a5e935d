package com.zalrezo.ddy.lib_mq;

import android.content.Context;

import com.zalrezo.ddy.jzwh.pptdj.inf.mq.IMqCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Customer-service chat (Meiqia) wrapper. The Meiqia SDK is not part of this build: the model
 * keeps the customer that is online and his client info, and has no unread messages to report.
 */
public class MqModel {
    private static MqModel instance;
    private String customerId;
    private final Map<String, String> clientInfo = new HashMap<>();

    public static synchronized MqModel getInstance(Context context) {
        if (instance == null) {
            instance = new MqModel();
        }
        return instance;
    }

    /**
     * Nothing to set up without the SDK.
     */
    public void initMeiqiaSDK() {
    }

    /**
     * Sets the customer that is online and his client info (nickname, phone, order count...).
     */
    public void customisedIdOnline(String customerId, HashMap<String, String> info) {
        this.customerId = customerId;
        clientInfo.clear();
        if (info != null) {
            clientInfo.putAll(info);
        }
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
