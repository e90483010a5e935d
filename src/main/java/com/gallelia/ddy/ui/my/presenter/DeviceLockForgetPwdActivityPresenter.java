/*
 * Resets the user's device lock by sending the phone number and SMS code with the current UCID,
 * then reports success to the view. Failures never reach the view. A reply whose code is not 1, or
 * a network error, only shows a toast when it carries a non-empty message, and otherwise nothing
 * happens. Both listener paths dismiss the loading dialog first, so it closes on every outcome.
 */
package com.gallelia.ddy.ui.my.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.DeviceLockForgetPwdRequestInfo;
import com.gallelia.ddy.ui.my.contract.DeviceLockForgetPwdActivityContract;
import com.gallelia.ddy.ui.my.model.DeviceLockForgetPwdActivityModel;

/**
 * 忘记设备锁密码P层：短信验证码重置（清除）设备锁
 */
public class DeviceLockForgetPwdActivityPresenter implements DeviceLockForgetPwdActivityContract.IPresenter {
    private DeviceLockForgetPwdActivityContract.IView mIView;
    private DeviceLockForgetPwdActivityModel mModel;

    public DeviceLockForgetPwdActivityPresenter(DeviceLockForgetPwdActivityContract.IView IView) {
        this.mIView = IView;
        mModel = new DeviceLockForgetPwdActivityModel();
    }

    @Override
    public void load(String phone, String verifiCode) {
        DeviceLockForgetPwdRequestInfo info = new DeviceLockForgetPwdRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.Phone = phone;
        info.VerifyCode = verifiCode;
        mModel.loadToSer(iuiDataListener, info);
    }

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            // Dismissed before the reply is inspected, so the dialog closes even when the reply is
            // null or unsuccessful.
            CommSmallLoadingDialog.dismissDialog();
            BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
            if (null != resultWrapper && resultWrapper.code == 1) {
                CLog.d(DeviceLockForgetPwdActivityPresenter.class.getSimpleName(), "重置设备锁成功！");
                mIView.success(resultWrapper.msg);
            } else if (null != resultWrapper && !TextUtils.isEmpty(resultWrapper.msg)) {
                ToastUtils.showLong(resultWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(DeviceLockForgetPwdActivityPresenter.class.getSimpleName(), "重置设备锁异常！");
            CommSmallLoadingDialog.dismissDialog();
            // The exception itself may be null here, so it is checked before its message is read.
            if (null != exception && !TextUtils.isEmpty(exception.getMessage())) {
                ToastUtils.showLong(exception.getMessage());
            }
        }
    };

    @Override
    public void destory() {
        mModel.destory();
    }
}
