/*
 * Handles taps on the game download button and picks an action from the current download state and
 * the install status. The new and downloaded states compare the installed, offered and
 * downloaded-file versions to choose between downloading, installing and launching. Waiting,
 * downloading and connecting pause the task; paused resumes only if the temp file exists; failed
 * restarts from the new state. setDownloadInfo must be called first, because every handler reads
 * the stored info. install() falls back to clearing the record and posting an app-changed event
 * when the saved APK is gone.
 */
package com.gallelia.ddy.ui.game.view;

import android.content.Context;

import com.base.download.BaseDownloadClickHelper;
import com.base.download.BaseDownloadOperate;
import com.base.download.BaseDownloadStateFactory;
import com.base.download.intf.IDownloadView;
import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.game.GameUtils;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.game.model.GameDownloadModel;
import com.gallelia.ddy.ui.game.model.GameStatisticsModel;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.dao.ApkDownloadDao;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class GameDownloadClickHelper extends BaseDownloadClickHelper<ApkDownloadInfo> {

    private Context context;
    private ApkDownloadInfo apkDownloadInfo;

    public GameDownloadClickHelper(IDownloadView<ApkDownloadInfo> downloadView) {
        super(downloadView);
        context = downloadView.getContext();
    }

    @Override
    public void setDownloadInfo(ApkDownloadInfo downloadInfo) {
        this.apkDownloadInfo = downloadInfo;
    }

    @Override
    public ApkDownloadInfo getDownloadInfo() {
        return apkDownloadInfo;
    }

    @Override
    public void onDownloadNewClick() {
        // If the installed version compares lower than the offered one, the update is downloaded
        // without a toast. An up-to-date install is launched. For an app that is not installed, a
        // download starts only when a URL exists, after a start toast.
        if (AppUtils.isAppInstalled(apkDownloadInfo.packageName)) {
            if (GameUtils.compareVersion(AppUtils.getAppVersionName(apkDownloadInfo.packageName), apkDownloadInfo.versionName) < 0) {
                GameDownloadModel.downGameApk(context, apkDownloadInfo);
            } else {
                AppUtils.launchApp(apkDownloadInfo.packageName);
            }
        } else {
            // Uses the socket library's TextUtils to check for a missing download URL.
            if (TextUtils.isEmpty(apkDownloadInfo.getUrl())) {
                ToastUtils.showLong(context.getString(R.string.empty_download_url));
            } else {
                ToastUtils.showLong(String.format(context.getString(R.string.format_game_start_download), apkDownloadInfo.appName));
                GameDownloadModel.downGameApk(context, apkDownloadInfo);
            }
        }
    }

    private void install() {
        // Statistics code 1 is recorded only when the saved file exists. The install then uses the
        // saveDir and saveName pair.
        if (GameUtils.checkFileExist(apkDownloadInfo)) {
            GameStatisticsModel.getInstance().statistics(apkDownloadInfo.appName, 1);
            AppUtils.installApp(new File(apkDownloadInfo.getSaveDir(), apkDownloadInfo.getSaveName()));
        } else {
            ToastUtils.showLong(R.string.game_apk_file_changed);
            // The in-memory state goes back to new and the stored record is deleted, so the item
            // is treated as not downloaded.
            apkDownloadInfo.setState(BaseDownloadStateFactory.getDownloadNewState());
            ApkDownloadDao.getInstance().delete(apkDownloadInfo);
            // 通知列表刷新
            EventBus.getDefault().post(new GameDispatchEvent.AppChangedEvent("", apkDownloadInfo.packageName));
        }
    }

    @Override
    public void onDownloadWaitClick() {
        // Waiting, downloading and connecting taps all pause the task.
        BaseDownloadOperate.pauseDownloadTask(context, apkDownloadInfo);
    }

    @Override
    public void onDownloadingClick() {
        BaseDownloadOperate.pauseDownloadTask(context, apkDownloadInfo);
    }

    @Override
    public void onDownloadPausingClick() {
    }

    @Override
    public void onDownloadPausedClick() {
        // If the temp file is missing, the tap does nothing.
        if (GameUtils.checkTempFileExist(apkDownloadInfo)) {
            BaseDownloadOperate.continueDownload(context, apkDownloadInfo);
        }
    }

    @Override
    public void onDownloadCancelingClick() {
    }

    @Override
    public void onDownloadedClick() {
        // Uses the same decision as GameDetailDisplaceHelper.onDownloadedDisplay, so the action
        // matches the label. For example, installed 1.0, file 1.1 and offered 1.2 download the
        // update; installed 1.0, file 1.1 and offered 1.1 install the file; if the package is not
        // installed, the file is always installed.
        String savePathVersionName = GameUtils.getApkVersionName(context, apkDownloadInfo.getSaveDir() + apkDownloadInfo.getSaveName());
        String nowVersionName = AppUtils.getAppVersionName(apkDownloadInfo.packageName);
        String versionName = apkDownloadInfo.versionName;
        if (AppUtils.isAppInstalled(apkDownloadInfo.packageName)) {
            if (GameUtils.compareVersion(versionName, nowVersionName) > 0 && GameUtils.compareVersion(versionName, savePathVersionName) > 0) {// 更新版本
                GameDownloadModel.downGameApk(context, apkDownloadInfo);
            } else if (GameUtils.compareVersion(savePathVersionName, nowVersionName) > 0) {// 已下载但未安装
                install();
            } else {
                AppUtils.launchApp(apkDownloadInfo.packageName);
            }
        } else {
            install();
        }
    }

    @Override
    public void onDownloadFailedClick() {
        ToastUtils.showLong(String.format(context.getString(R.string.format_game_start_download), apkDownloadInfo.appName));
        // The state is reset to new before downGameApk is called, so the download starts again
        // from the new state.
        apkDownloadInfo.setState(BaseDownloadStateFactory.getDownloadNewState());
        GameDownloadModel.downGameApk(context, apkDownloadInfo);
    }

    @Override
    public void onDownloadNoneClick() {
        // The state is reset to new and an error toast is shown; no download is started from this
        // tap.
        apkDownloadInfo.setState(BaseDownloadStateFactory.getDownloadNewState());
        ToastUtils.showLong(R.string.unkown_error);
    }

    @Override
    public void onDownloadConnectingClick() {
        // Connecting is paused just like an active download.
        BaseDownloadOperate.pauseDownloadTask(context, apkDownloadInfo);
    }
}
