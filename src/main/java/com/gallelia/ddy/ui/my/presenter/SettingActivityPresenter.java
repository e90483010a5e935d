/*
 * Checks for an app update and tells the view which dialog or toast to show. versionUpdateCheck
 * passes an anonymous listener to the model. On a code 1 reply it stores the UpdateInfo, then
 * shows the update dialog if UpDateVersionUtil.isNewVersion accepts it, and the latest-version
 * dialog otherwise. Any other reply shows its own message, falling back to the version_check_fail
 * string when that message is null or empty. Errors always use that string.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.tools.utils.UpDateVersionUtil;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.my.contract.SettingActivityContract;
import com.gallelia.ddy.ui.my.model.SettingActivityModel;

/**
 * 设置页面P层：检查更新
 */
public class SettingActivityPresenter implements SettingActivityContract.IPresenter {
    private SettingActivityContract.IView mIView;
    private SettingActivityContract.Imodel mModel;

    public SettingActivityPresenter(SettingActivityContract.IView IView) {
        this.mIView = IView;
        mModel = new SettingActivityModel();
    }

    @Override
    public void versionUpdateCheck() {
        mModel.versionUpdateCheck(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                // Dismissed before the reply is read, so the loading dialog closes on every reply.
                CommSmallLoadingDialog.dismissDialog();
                BaseResultWrapper<UpdateInfo> data = (BaseResultWrapper<UpdateInfo>) object;
                if (data != null && data.code == 1) {
                    UpdateInfo info = data.data;
                    // Saved before the version comparison, so the stored info is refreshed whether
                    // or not a newer version is offered.
                    UpDateVersionUtil.saveUpdateInfo(info);
                    if (UpDateVersionUtil.isNewVersion(info)) {
                        mIView.showVersionUpdateDialog(info);
                    } else {
                        mIView.showVersionLatestDialog();
                    }
                } else if (data != null && data.msg != null && data.msg.length() > 0) {
                    mIView.showToast(data.msg);
                } else {
                    mIView.showToast(BaseApplication.getInstance().getString(R.string.version_check_fail));
                }
            }

            @Override
            public void uiDataError(Exception error) {
                CLog.d(SettingActivityPresenter.class.getSimpleName(), "版本检查异常！");
                CommSmallLoadingDialog.dismissDialog();
                mIView.showToast(BaseApplication.getInstance().getString(R.string.version_check_fail));
            }
        });
    }
}
