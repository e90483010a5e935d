/*
 * Uploads a picture file to the avatar-edit endpoint together with the fields of an
 * AmendHeadRequestInfo, and delivers the parsed reply to the caller's IUIDataListener through one
 * lazily created ActivityHttpHelper. Every loadToSer call reuses that helper, and destory stops
 * the request it is running.
 */
package com.gallelia.ddy.ui.my.model;

import android.util.Log;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.AmendHeadRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.AmendHeadResponeInfo;
import com.gallelia.ddy.ui.my.contract.PersonalCenterActivityContract;

public class PersonalCenterActivityModel implements PersonalCenterActivityContract.Imodel {
    private ActivityHttpHelper<BaseResultWrapper<AmendHeadResponeInfo>> httpHelper;

    public void loadToSer(IUIDataListener iuiDataListener, AmendHeadRequestInfo info, String picPath) {
        try {
            if (httpHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can parse the reply into BaseResultWrapper<AmendHeadResponeInfo> rather than a
                // raw wrapper.
                TypeToken<BaseResultWrapper<AmendHeadResponeInfo>> _type = new TypeToken<BaseResultWrapper<AmendHeadResponeInfo>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<AmendHeadResponeInfo>>(_type);
            }

            BaseHttpRequest base = new BaseHttpRequest();
            Log.i(PersonalCenterActivityModel.class.getSimpleName(), "picPath:" + picPath);
            // The listener is handed to the shared helper on every upload, not when the helper is
            // created, because the helper outlives any one caller.
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.uploadResourcePost(new HttpConstants().account_edit_avatar, picPath,
                    base.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Any exception from building or sending the upload is only printed, so the caller
            // gets nothing thrown back.
            e.printStackTrace();
        }
    }

    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
