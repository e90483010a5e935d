/*
 * Turns off the device lock for the logged-in user. load sends only the UCID. The listener
 * dismisses the loading dialog and then calls successClosedLock or failedClosedLock. A code of 1
 * is the only success. A null reply gives an empty failure message, and a network error gives a
 * fixed one.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.ClosedDeviceLockRequestInfo;
import com.gallelia.ddy.ui.my.contract.DeviceLockManagerActivityContract;
import com.gallelia.ddy.ui.my.model.DeviceLockManagerActivityModel;

/**
 * 设备锁管理P层：关闭设备锁
 */
public class DeviceLockManagerActivityPresenter implements DeviceLockManagerActivityContract.IPresenter {
    private DeviceLockManagerActivityContract.IView mIView;
    private DeviceLockManagerActivityModel mModel;

    public DeviceLockManagerActivityPresenter(DeviceLockManagerActivityContract.IView IView) {
        this.mIView = IView;
        mModel = new DeviceLockManagerActivityModel();
    }

    @Override
    public void load() {
        ClosedDeviceLockRequestInfo info = new ClosedDeviceLockRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        mModel.loadToSer(iuiDataListener, info);
    }

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            // Dismissed first in both callbacks, so the dialog closes whatever the outcome.
            CommSmallLoadingDialog.dismissDialog();
            BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
            if (null != resultWrapper && resultWrapper.code == 1) {
                CLog.d(DeviceLockManagerActivityPresenter.class.getSimpleName(), "关闭设备锁成功！");
                mIView.successClosedLock(resultWrapper.msg);
            } else {
                // A non-null failed reply passes its own msg through, which may itself be null.
                mIView.failedClosedLock(null == resultWrapper ? "" : resultWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(DeviceLockManagerActivityPresenter.class.getSimpleName(), "关闭设备锁异常！");
            CommSmallLoadingDialog.dismissDialog();
            mIView.failedClosedLock("关闭设备锁失败！");
        }
    };

    @Override
    public void destory() {
        mModel.destory();
    }
}
