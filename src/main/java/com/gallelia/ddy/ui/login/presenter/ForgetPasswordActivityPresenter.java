/*
 * Drives the forgot-password screen. load packs the phone number, new password and SMS code into a
 * request and hands it to the model with one shared listener. The listener treats a null wrapper,
 * or any code other than 1, as a failure: it shows the server message if there is one and closes
 * the loading dialog. On success it shows the message, opens the login screen, closes the dialog
 * and finishes the current activity. destory forwards to the model so it can stop its request.
 */
package com.gallelia.ddy.ui.login.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.activity.ForgetPasswordActivity;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.bean.request.ForgetPwdRequestInfo;
import com.gallelia.ddy.ui.login.bean.respone.ForgetPwdResponeInfo;
import com.gallelia.ddy.ui.login.contract.ForgetPasswrodActivityContract;
import com.gallelia.ddy.ui.login.model.ForgetPasswordActivityModel;

public class ForgetPasswordActivityPresenter implements ForgetPasswrodActivityContract.IPresenter {
    private ForgetPasswrodActivityContract.IView mIView;
    private ForgetPasswordActivityModel mImodel;

    public ForgetPasswordActivityPresenter(ForgetPasswrodActivityContract.IView IView) {
        this.mIView = IView;
        this.mImodel = new ForgetPasswordActivityModel();
    }

    /**
     * Created once per presenter and reused for every load call.
     */
    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            // This is an unchecked cast, so the model must deliver a BaseResultWrapper of
            // ForgetPwdResponeInfo; any other type throws ClassCastException here.
            BaseResultWrapper<ForgetPwdResponeInfo> userinfoWrapper = (BaseResultWrapper<ForgetPwdResponeInfo>) object;
            if (userinfoWrapper == null || userinfoWrapper.code != 1) {
                CLog.d(ForgetPasswordActivityPresenter.class.getSimpleName(), "忘记密码修改失败！");
                if (userinfoWrapper != null && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }

                CommSmallLoadingDialog.dismissDialog();
                return;
            }
            CLog.d(ForgetPasswordActivityPresenter.class.getSimpleName(), "忘记密码修改成功！");
            if (!TextUtils.isEmpty(userinfoWrapper.msg)) {
                ToastUtils.showLong(userinfoWrapper.msg);
            }
            // The view's context must be a ForgetPasswordActivity, because after the login screen
            // is started it is cast to that type so it can be finished.
            LoginActivity.toLoginActivity(mIView.getContext());
            CommSmallLoadingDialog.dismissDialog();
            ((ForgetPasswordActivity) mIView.getContext()).finish();
        }

        @Override
        public void uiDataError(Exception error) {
            // Errors only log and close the dialog; no message is shown to the user.
            CLog.d(ForgetPasswordActivityPresenter.class.getSimpleName(), "忘记密码修改异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };


    @Override
    public void load(String phone_number,String password,String verificationCode) {
        ForgetPwdRequestInfo forgetPwdRequestInfo = new ForgetPwdRequestInfo();
        forgetPwdRequestInfo.PhoneNumber = phone_number;
        forgetPwdRequestInfo.PassWord = password;
        forgetPwdRequestInfo.SMSVerifyCode = verificationCode;
        mImodel.finishAmendRequestToSer(iuiDataListener,forgetPwdRequestInfo);
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        mImodel.destory();
    }
}
