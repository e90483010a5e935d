/*
 * Posts a report about an app, made of its name, reason and URL, to the demolition-log endpoint
 * through one reused ActivityHttpHelper. The outcome goes to the supplied listener, and destory
 * stops that helper's request.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.FillDemolitRequest;

public class ReportAppModel {
    /**
     * Parsed as a raw BaseResultWrapper with no payload type, so only the wrapper's own fields are
     * read from the reply.
     */
    private ActivityHttpHelper<BaseResultWrapper> httpHelper;

    public void submitReport(String appName, String reportReason, String DemoUrl, IUIDataListener IUIDataListener) {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper> _type = new TypeToken<BaseResultWrapper>() {
                };
                httpHelper = new ActivityHttpHelper<>(_type);
            }

            BaseHttpRequest base = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(IUIDataListener);
            // The three arguments are copied into the request object so that toMapPrames turns
            // them into the posted parameter map.
            FillDemolitRequest request = new FillDemolitRequest();
            request.AppName = appName;
            request.DemoReason = reportReason;
            request.DemoUrl = DemoUrl;
            httpHelper.sendPostRequest(new HttpConstants().APP_FILL_DEMOLITIONLOG, base.toMapPrames(request),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }

    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }

}
