/*
 * Sends one device's batch install result to the server as a POST and reports the reply through
 * the listener passed to each call.
 */
package com.gallelia.ddy.ui.manage.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.manage.bean.request.RequestBatchInstallReceipt;
import com.gallelia.ddy.ui.manage.bean.response.ResponseBatchInstallReceipt;

/**
 * 提交某台设备的批量安装结果
 */
public class BatchInstallReceiptModel {
    /**
     * Created on first use and reused. Each call installs its own listener, so a reply arriving
     * after a newer call goes to the newer listener.
     */
    private ActivityHttpHelper<BaseResultWrapper<ResponseBatchInstallReceipt>> httpHelper;

    public void batchInstallReceipt(RequestBatchInstallReceipt obj, IUIDataListener iuiDataListener) {
        try {
            if (httpHelper == null) {
                // The TypeToken keeps the generic type so the reply can be parsed into
                // BaseResultWrapper<ResponseBatchInstallReceipt>.
                TypeToken<BaseResultWrapper<ResponseBatchInstallReceipt>> callBack = new TypeToken<BaseResultWrapper<ResponseBatchInstallReceipt>>() {
                };
                httpHelper = new ActivityHttpHelper<BaseResultWrapper<ResponseBatchInstallReceipt>>(callBack);
            }
            BaseHttpRequest request = new BaseHttpRequest();
            httpHelper.UpdateUIDataListener(iuiDataListener);
            httpHelper.sendPostRequest(new HttpConstants().BATCH_INSTALL_RECEIPT, request.toMapPrames(obj), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            iuiDataListener.uiDataError(e);
        }
    }
}
