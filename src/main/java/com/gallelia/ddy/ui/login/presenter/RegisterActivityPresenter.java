/*
 * Drives phone registration and then logs the user straight in. registerRequest stores the phone
 * number and password in fields, then sends the registration request, with the SMS code and invite
 * code, through the model with one shared listener. When the reply has code 1, the listener builds
 * a login request from the stored credentials plus the saved last notice-read time and bulletin
 * id, and passes it to a new LoginActivityModel. Failures show any server message and close the
 * loading dialog, and destory stops the model's request.
 */
package com.gallelia.ddy.ui.login.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.bean.request.LoginRequestInfo;
import com.gallelia.ddy.ui.login.bean.request.PhoneRegisterRequestInfo;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.contract.RegisterActivityContract;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.login.model.RegisterActivityModel;

public class RegisterActivityPresenter implements RegisterActivityContract.IPresenter {
    private RegisterActivityContract.IView mIView;
    private RegisterActivityModel mImodel;
    //手机号
    private String mPhoneNumber;
    //密码
    private String mPassword;

    public RegisterActivityPresenter(RegisterActivityContract.IView IView) {
        this.mIView = IView;
        this.mImodel = new RegisterActivityModel();
    }

    /**
     * Reads mPhoneNumber and mPassword, so registerRequest must set them before the reply arrives.
     * If registerRequest is called again before the first reply, that first success logs in with
     * the newer values.
     */
    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<UserInfo> userinfoWrapper = (BaseResultWrapper<UserInfo>) object;
            if (userinfoWrapper == null || userinfoWrapper.code != 1) {
                CLog.d(RegisterActivityPresenter.class.getSimpleName(), "注册失败！");
                if (userinfoWrapper != null && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }

                CommSmallLoadingDialog.dismissDialog();
                return;
            }
            CLog.d(RegisterActivityPresenter.class.getSimpleName(), "注册成功！:" + userinfoWrapper.data.toString());
            // 注册成功后用同一手机号和密码自动登录
            LoginRequestInfo loginRequestInfo = new LoginRequestInfo();
            loginRequestInfo.PhoneNumber = mPhoneNumber;
            loginRequestInfo.PassWord = mPassword;
            // Falls back to 0 when no last-read time is stored under that key in the
            // share_name_file preferences.
            loginRequestInfo.LastReadTime = MySharepreferenceUtil.getSharePreLong(mIView.getContext(),
                    "share_name_file", "notice_message_read_last_time", 0L);
            // Falls back to 0 when no BulletinId has been stored.
            loginRequestInfo.BulletinId = SharepreferenceUtils.getSharedPreferencesToInt("BulletinId", 0);
            // The new login model gets the view's context and no listener, so this presenter never
            // sees the login result.
            new LoginActivityModel(mIView.getContext()).requestLoginToSer(loginRequestInfo);
        }

        @Override
        public void uiDataError(Exception error) {
            // Errors only log and close the dialog; no message is shown to the user.
            CLog.d(RegisterActivityPresenter.class.getSimpleName(), "注册异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };


    @Override
    public void registerRequest(String phone_number, String password, String verificationCode, String
            invitePhoneNumberOrAuthcode) {
        mPhoneNumber = phone_number;
        mPassword = password;
        PhoneRegisterRequestInfo phoneRegisterRequestInfo = new PhoneRegisterRequestInfo();
        phoneRegisterRequestInfo.PhoneNumber = phone_number;
        phoneRegisterRequestInfo.PassWord = password;
        phoneRegisterRequestInfo.SMSVerifyCode = verificationCode;
        phoneRegisterRequestInfo.InviteCode = invitePhoneNumberOrAuthcode;
        mImodel.registerRequest(iuiDataListener, phoneRegisterRequestInfo);
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        mImodel.destory();
    }
}
