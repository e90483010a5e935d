/*
 * Uploads a new avatar picture for the logged-in user. load puts the UCID in the request and
 * passes the picture path to the model alongside it. The view is never called back. Success is
 * only logged. A failed reply with a non-empty message shows that message as a toast, and a
 * network error shows a fixed toast.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.AmendHeadRequestInfo;
import com.gallelia.ddy.ui.my.contract.PersonalCenterActivityContract;
import com.gallelia.ddy.ui.my.model.PersonalCenterActivityModel;

/**
 * 个人中心P层：上传头像
 */
public class PersonalCenterActivityPresenter implements PersonalCenterActivityContract.IPresenter {
    private PersonalCenterActivityContract.IView mIView;
    private PersonalCenterActivityContract.Imodel mModel;

    public PersonalCenterActivityPresenter(PersonalCenterActivityContract.IView IView) {
        this.mIView = IView;
        mModel = new PersonalCenterActivityModel();
    }

    @Override
    public void load(String picPath) {
        AmendHeadRequestInfo info = new AmendHeadRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        // The picture path is not a field of the request; it goes to the model as a separate
        // argument.
        mModel.loadToSer(iuiDataListener, info, picPath);
    }

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
            if (null != resultWrapper && resultWrapper.code == 1) {
                CLog.d(PersonalCenterActivityPresenter.class.getSimpleName(), "头像上传成功！");
            } else if (null != resultWrapper && resultWrapper.msg != null && resultWrapper.msg.length() > 0) {
                ToastUtils.showLong(resultWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(PersonalCenterActivityPresenter.class.getSimpleName(), "头像上传异常！");
            ToastUtils.showLong("头像上传失败");
        }
    };

    @Override
    public void destory() {
        mModel.destory();
    }
}
