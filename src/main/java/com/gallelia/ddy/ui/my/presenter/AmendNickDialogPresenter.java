/*
 * Sends a nickname change for the logged-in user to the server through the model, then turns the
 * reply into a success or failure call on the view. load builds the request from the current UCID
 * and the given name, and the shared listener field receives the model's result. A reply counts as
 * success only when its code is 1. Anything else, including a null reply or a network error, goes
 * to amendFailed.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.AmendNickRequestInfo;
import com.gallelia.ddy.ui.my.contract.AmendNickDialogContract;
import com.gallelia.ddy.ui.my.model.AmendNickDialogModel;

/**
 * 修改昵称P层
 */
public class AmendNickDialogPresenter implements AmendNickDialogContract.IPresenter {
    private AmendNickDialogContract.IView mIView;
    private AmendNickDialogModel mModel;

    public AmendNickDialogPresenter(AmendNickDialogContract.IView IView) {
        this.mIView = IView;
        mModel = new AmendNickDialogModel();
    }

    @Override
    public void load(String nickName) {
        AmendNickRequestInfo info = new AmendNickRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.NickName = nickName;
        mModel.loadToSer(iuiDataListener, info);
    }

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
            if (null != resultWrapper && resultWrapper.code == 1) {
                CLog.d(AmendNickDialogPresenter.class.getSimpleName(), "修改昵称成功！");
                mIView.amendSuccess(resultWrapper.msg);
            } else {
                // A null reply is reported with an empty message instead of being dereferenced.
                mIView.amendFailed(null == resultWrapper ? "" : resultWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(AmendNickDialogPresenter.class.getSimpleName(), "修改昵称异常！");
            // Network errors pass a fixed message, not the exception text.
            mIView.amendFailed("修改昵称失败！");
        }
    };

    @Override
    public void destory() {
        mModel.destory();
    }
}
