/*
 * Declares the settings screen's roles: the model runs folder, shortcut and version-check requests
 * that report to an IUIDataListener, the presenter starts the version check, and the view shows a
 * latest-version dialog, an update dialog with UpdateInfo, or a toast.
 */
package com.gallelia.ddy.ui.my.contract;

import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.bean.UpdateInfo;

public interface SettingActivityContract {

    interface IView {
        void showVersionLatestDialog();

        void showVersionUpdateDialog(UpdateInfo updateInfo);

        void showToast(String message);
    }

    interface Imodel {
        void appsFolders(IUIDataListener uiDataListener);

        void appsShortcut(IUIDataListener uiDataListener);

        void versionUpdateCheck(IUIDataListener uiDataListener);
    }

    interface IPresenter {
        void versionUpdateCheck();
    }

}
