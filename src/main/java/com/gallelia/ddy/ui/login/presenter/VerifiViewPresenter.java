/*
 * Requests an SMS verification code through VerifiViewModel and reports the reply to the user.
 * getVerifiCationCode passes the request bean and type straight to the model together with one
 * listener owned by this presenter. Unlike the other login presenters, a code other than 1 does
 * not take a separate failure path: any non-empty server message is shown and the loading dialog
 * is closed either way, and code 1 only adds a log line.
 */
package com.gallelia.ddy.ui.login.presenter;

import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.bean.request.VerifiCodeRequestInfo;
import com.gallelia.ddy.ui.login.bean.respone.VerifiCodeResponeInfo;
import com.gallelia.ddy.ui.login.contract.VerifiViewContract;
import com.gallelia.ddy.ui.login.model.VerifiViewModel;

public class VerifiViewPresenter implements VerifiViewContract.IPresenter {
    private VerifiViewContract.IView mIView;
    private VerifiViewModel mModel;

    public VerifiViewPresenter(VerifiViewContract.IView IView) {
        this.mIView = IView;
        this.mModel = new VerifiViewModel();
    }

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<VerifiCodeResponeInfo> userinfoWrapper = (BaseResultWrapper<VerifiCodeResponeInfo>)
                    object;
            // A null reply does nothing at all, so the loading dialog is not dismissed in that
            // case.
            if (userinfoWrapper != null) {
                if (userinfoWrapper.code == 1) {
                    CLog.d(VerifiViewPresenter.class.getSimpleName(), "验证码获取成功！");
                }
                if (!StringUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
                CommSmallLoadingDialog.dismissDialog();
            }

        }

        @Override
        public void uiDataError(Exception error) {
            CLog.d(VerifiViewPresenter.class.getSimpleName(), "验证码获取异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };


    @Override
    public void getVerifiCationCode(VerifiCodeRequestInfo verifiCodeRequestInfo, int getVerifiCodeType) {
        mModel.requestVerifiCode(iuiDataListener, verifiCodeRequestInfo, getVerifiCodeType);
    }


    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // Stops the model's in-flight request, if there is one.
        mModel.destory();
    }
}
