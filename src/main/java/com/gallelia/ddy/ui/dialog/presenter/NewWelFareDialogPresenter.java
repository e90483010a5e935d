/*
 * Presenter for the new-user welfare dialog. It sends the claim with the logged-in user's UCID and
 * handles the reply in one listener. On success (code 1) it shows any server message, tells the
 * view, re-requests the user's info and, when the current GroupId is 0 or -1, shows a loading
 * dialog and asks OrderManager for the group order list. Any other reply, or a network error,
 * reports failure to the view and dismisses the small loading dialog.
 */
package com.gallelia.ddy.ui.dialog.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.dialog.contract.NewWelFareDialogContract;
import com.gallelia.ddy.ui.dialog.model.NewWelFareDialogModel;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.ysj.bean.request.NewUserWelfareRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.NewUserWelfareResponeInfo;
import com.gallelia.ddy.ui.ysj.presenter.YSJIndextViewPresenter;

public class NewWelFareDialogPresenter implements NewWelFareDialogContract.IPresenter {
    private NewWelFareDialogContract.IView mIView;
    private NewWelFareDialogModel mModel;

    public NewWelFareDialogPresenter(NewWelFareDialogContract.IView iView) {
        this.mIView = iView;
        this.mModel = new NewWelFareDialogModel();

    }

    @Override
    public void loadGetNewUserWelfare() {
        NewUserWelfareRequestInfo mInfo = new NewUserWelfareRequestInfo();
        // Reads UCID straight from LoginManager's info object, so that info must already be set
        // before this is called.
        mInfo.UCID = LoginManager.getInstance().getInfo().UCID;
        mModel.loadGetNewUserWelfareToSer(mDataListener_NewUserWelfare, mInfo);
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        mModel.destory();
    }


    /**
     * 获取新人福利接口
     */
    private IUIDataListener mDataListener_NewUserWelfare = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object data) {
            BaseResultWrapper<NewUserWelfareResponeInfo> mResultData = (BaseResultWrapper<NewUserWelfareResponeInfo>) data;

            // A null wrapper counts as a failure, the same as any code other than 1.
            if (mResultData != null && mResultData.code == 1) {
                CLog.d(YSJIndextViewPresenter.class.getSimpleName(), "获取新人福利成功！");
                if (!TextUtils.isEmpty(mResultData.msg)) {
                    ToastUtils.showLong(mResultData.msg);
                }
                mIView.getWelfareSuccess();
                NewUserWelfareResponeInfo newUserWelfareResponeInfo = mResultData.data;

                // A new LoginActivityModel re-requests the user's info once the claim succeeds.
                new LoginActivityModel(mIView.getMyContext()).requestUserInfoToSer(LoginManager.getInstance().getUCID());

                {
                    if (OrderManager.getInstance().GroupId == 0 || OrderManager.getInstance().GroupId == -1) {
                        //GroupId 为 0 或 -1 时立即刷新设备列表
                        OrderManager.getInstance().FreashType = 1;
                        CommSmallLoadingDialog.showDialog(mIView.getMyContext(), mIView.getMyContext().getString(R.string.request_ing));

                        OrderManager.getInstance().getGroupOrderListRequest();

                    }
                }
            } else {
                // Failure shows the server message only when there is one, unlike uiDataError,
                // which always shows a fixed text.
                if (mResultData != null && !TextUtils.isEmpty(mResultData.msg)) {
                    ToastUtils.showLong(mResultData.msg);
                }
                mIView.getWelfareFailed();
                CommSmallLoadingDialog.dismissDialog();
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CLog.d(YSJIndextViewPresenter.class.getSimpleName(), "获取新人福利异常！");
            ToastUtils.showLong("获取新人福利异常！");
            mIView.getWelfareFailed();
            CommSmallLoadingDialog.dismissDialog();
        }
    };
}
