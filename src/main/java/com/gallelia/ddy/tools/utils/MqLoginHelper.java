/*
 * Registers the current customer with the MqModel online service and attaches the phone number,
 * user id, channel and order details read fresh from LoginManager and OrderManager on each call.
 * MqLoginHelper is a single shared instance reached through getInstance.
 */
package com.gallelia.ddy.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.ddy.base.utils.DeviceImeiUtil;
import com.zalrezo.ddy.lib_mq.MqModel;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明: mq登录相关
 */
public class MqLoginHelper
{
    private MqLoginHelper()
    {
    }

    public static MqLoginHelper getInstance()
    {
        return MqLoginHolder.INSTANCE;
    }


    public void toMq(Context context)
    {
        ArrayList<OrderInfoRespone> infolist = OrderManager.getInstance().getInfolist();
        HashMap<String, String> value = new HashMap<>();
        value.put("Phone", LoginManager.getInstance().getPhoneNumber());
        value.put("Ucid", LoginManager.getInstance().getRealUcid() + "");
        value.put("Channel", BaseApplication.getInstance().getChannel());
        // OrderNum counts every order, but only the first order in the list is described in
        // OrderId.
        if (infolist != null && infolist.size() > 0)
        {
            value.put("OrderNum", infolist.size() + "");
            OrderInfoRespone order = infolist.get(0);
            String orderId = null;
            // A null prefix defaults to "S-": with OrderId 123 and suffix "A" this gives "S-123A",
            // stored as "S-123A(PhoneName)".
            if (order.OrderIdPrefix == null)
            {
                orderId = "S-" + order.OrderId + (TextUtils.isEmpty(order.OrderIdSuffix) ? "" : order.OrderIdSuffix);
            }
            else
            {
                orderId = order.OrderIdPrefix + order.OrderId + (TextUtils.isEmpty(order.OrderIdSuffix) ? "" : order.OrderIdSuffix);
            }
            value.put("OrderId", orderId + "(" + order.PhoneName + ")");
        }
        else
        {
            value.put("OrderNum", "0");
        }
        String customerId = null;
        // A real ucid of 0 is treated as no account id, and the device IMEI identifies the
        // customer instead.
        if (LoginManager.getInstance().getRealUcid() == 0)
        {
            customerId = DeviceImeiUtil.getImei();
        }
        else
        {
            customerId = LoginManager.getInstance().getRealUcid() + "";
        }
        MqModel.getInstance(context).customisedIdOnline(customerId, value);
    }


    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class MqLoginHolder
    {
        private static final MqLoginHelper INSTANCE = new MqLoginHelper();
    }
}
