/*
 * Sends the SMS verification-code request for one of five flows and reports the result through a
 * listener supplied by the caller. One HTTP helper, typed to parse a BaseResultWrapper of
 * VerifiCodeResponeInfo, is created on the first call and reused after that, so later calls only
 * swap its listener before posting. The request type picks the endpoint, the request bean is
 * turned into form parameters and posted, and destory stops any request the helper has in flight.
 */
package com.gallelia.ddy.ui.login.model;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.bean.request.VerifiCodeRequestInfo;
import com.gallelia.ddy.ui.login.bean.respone.VerifiCodeResponeInfo;
import com.gallelia.ddy.ui.login.contract.VerifiViewContract;

/**
 * @功能描述 注册、忘记密码、换绑手机时，用的获取验证码的model
 */

public class VerifiViewModel implements VerifiViewContract.Imodel {

    /**
     * Created lazily by requestVerifiCode and kept for the life of the model; it stays null until
     * the first request, which destory checks for.
     */
    private ActivityHttpHelper<BaseResultWrapper<VerifiCodeResponeInfo>> httpHelper;

    public void requestVerifiCode(IUIDataListener iuiDataListener, VerifiCodeRequestInfo requestInfo,
                                  int getVerifiCodeType) {
        try {
            if (httpHelper == null) {
                TypeToken<BaseResultWrapper<VerifiCodeResponeInfo>> resultEntityType = new
                        TypeToken<BaseResultWrapper<VerifiCodeResponeInfo>>() {
                        };
                httpHelper = new ActivityHttpHelper<>(resultEntityType);
            }
            // The listener is replaced on every call, so a response goes to whichever listener was
            // passed most recently.
            httpHelper.UpdateUIDataListener(iuiDataListener);
            BaseHttpRequest baseRequest = new BaseHttpRequest();
            String url = "";
            //注册
            if (getVerifiCodeType == 1) {
                url = new HttpConstants().register_send_sms_verifycoden;
            }
            //忘记密码
            else if (getVerifiCodeType == 2) {
                url = new HttpConstants().findpassword_send_sms_verifycode;
            }
            //换绑手机
            else if (getVerifiCodeType == 3) {
                url = new HttpConstants().account_send_sms_verify_code;
            } else if (getVerifiCodeType == 4) {
                url = new HttpConstants().DEVICE_SEND_LOCKER_RESET_MSG;
                CLog.d(VerifiViewModel.class.getSimpleName(), "设备锁忘记接口请求");
            } else if (getVerifiCodeType == 5) {
                // Type 5 reuses the same registration endpoint as type 1.
                url = new HttpConstants().register_send_sms_verifycoden;
            }

            // The timeout comes from the shared MyValues singleton, not from the caller.
            httpHelper.sendPostRequest(url, baseRequest.toMapPrames(requestInfo), MyValues
                    .getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no request has been made yet, because the helper is still null.
     */
    public void destory() {
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }


}
