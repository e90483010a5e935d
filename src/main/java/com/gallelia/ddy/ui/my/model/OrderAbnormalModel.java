/*
 * Posts the list of orders the user checked for abnormal-order reminders. The list is wrapped in
 * an AbnormalRemindRequestInfo and sent through one helper that is created on first use.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.AbnormalRemindRequestInfo;
import com.gallelia.ddy.ui.my.bean.request.RemindRequestInfo;

import java.util.ArrayList;

/**
 * 通信处理类-订单异常提醒
 */
public class OrderAbnormalModel {
    /**
     * Declared raw and built from a token of BaseResultWrapper of Object, so the reply data is
     * parsed without a specific bean type.
     */
    private ActivityHttpHelper mActivityHttpHelper;

    public void setMsgRemind(ArrayList<RemindRequestInfo> checkedList, IUIDataListener iuiDataListener) {
        try {
            if (mActivityHttpHelper == null) {
                TypeToken<BaseResultWrapper<Object>> typeToken = new
                        TypeToken<BaseResultWrapper<Object>>() {
                        };
                mActivityHttpHelper = new ActivityHttpHelper(typeToken);
            }
            AbnormalRemindRequestInfo info = new AbnormalRemindRequestInfo();
            // The list is stored as given. Nothing here checks its size, so an empty list is still
            // posted.
            info.orders = checkedList;
            BaseHttpRequest request = new BaseHttpRequest();
            mActivityHttpHelper.UpdateUIDataListener(iuiDataListener);
            mActivityHttpHelper.sendPostRequest(new HttpConstants().APP_DEV_ABNORMAL_REMIND,
                    request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the listener gets no callback from this
            // method when they occur.
            e.printStackTrace();
        }
    }
}
