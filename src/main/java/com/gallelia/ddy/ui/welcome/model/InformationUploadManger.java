/*
 * Uploads a device info request to the device-info sync endpoint and handles the reply through one
 * shared listener. The HTTP helper is created on the first upload and then reused, and destory
 * stops any request in flight through it. On result code 1 the listener stores true under
 * "cpu_data_need_upload". Otherwise it logs the failure and shows the server message if one is
 * present. The success, failure and error callbacks all dismiss the small loading dialog.
 */
package com.gallelia.ddy.ui.welcome.model;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.presenter.RegisterActivityPresenter;
import com.gallelia.ddy.ui.welcome.bean.request.InformationUploadRequest;

/**
 * 信息上传
 */
public class InformationUploadManger {
    /**
     * Kept as a field so that the same listener instance is attached to the helper before every
     * send.
     */
    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            // Assumes the helper delivers a BaseResultWrapper; any other type would make this cast
            // throw.
            BaseResultWrapper userinfoWrapper = (BaseResultWrapper) object;
            //完毕
            CommSmallLoadingDialog.dismissDialog();
            if (userinfoWrapper != null && userinfoWrapper.code == 1) {
                CLog.d(RegisterActivityPresenter.class.getSimpleName(), "信息上传成功！");
                SPUtils.getInstance().put("cpu_data_need_upload", true);
            } else {
                CLog.d(RegisterActivityPresenter.class.getSimpleName(), "信息上传失败！");
                if (userinfoWrapper != null && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
            }
        }

        @Override
        public void uiDataError(Exception error) {
            CLog.d(RegisterActivityPresenter.class.getSimpleName(), "信息上传异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };
    private ActivityHttpHelper<BaseResultWrapper> httpHelper;

    public void informationUpload(InformationUploadRequest info) {
        BaseHttpRequest baseHttpRequest = null;
        try {
            if (httpHelper == null) {

                TypeToken<BaseResultWrapper> typeToken = new TypeToken<BaseResultWrapper>() {
                };
                httpHelper = new ActivityHttpHelper<>(typeToken);
            }
            baseHttpRequest = new BaseHttpRequest();

            httpHelper.UpdateUIDataListener(iuiDataListener);
            // The timeout comes from MyValues, and toMapPrames flattens info into the parameter
            // map. Any exception raised while building or sending is caught below and only
            // printed, so the caller gets no signal of failure.
            httpHelper.sendPostRequest(new HttpConstants().APP_SYNC_DEVICEINFO, baseHttpRequest.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 销毁请求
     */
    public void destory() {
        // Can be called before any upload has run; the null check then makes it do nothing.
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }
}
