/*
 * Draws the download button on the game detail screen for each download state the download
 * framework reports. Each on...Display method chooses a normal or progress style, a label and a
 * progress value for the single ProgressButton found in the hosting activity. For the new and
 * downloaded states the label also depends on whether the package is installed and on how the
 * installed, offered and downloaded-file versions compare. setDownloadInfo and
 * setApkPackageSizeStr should be called before any display method, since the labels and progress
 * read both fields.
 */
package com.gallelia.ddy.ui.game.view;

import android.app.Activity;
import android.content.Context;

import com.base.download.abst.ADownloadDisplayHelper;
import com.base.download.intf.IDownloadView;
import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.game.GameUtils;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;

/**
 * 游戏详情页下载按钮展示的帮助类
 */
public class GameDetailDisplaceHelper extends ADownloadDisplayHelper<ApkDownloadInfo> {

    private ProgressButton progressbutton;
    private Context context;
    private ApkDownloadInfo apkDownloadInfo;
    /**
     * Inserted into the download and update labels with String.format; a null value is formatted
     * as "null".
     */
    private String apkPackageSizeStr;

    public GameDetailDisplaceHelper(IDownloadView<ApkDownloadInfo> downloadView) {
        super(downloadView);
        context = downloadView.getContext();
        // The download view is cast to Activity, so it must be an Activity whose layout contains
        // R.id.progressbutton; otherwise the cast throws or the button is null.
        progressbutton = (ProgressButton) ((Activity) downloadView).findViewById(R.id.progressbutton);
    }

    @Override
    public void setDownloadInfo(ApkDownloadInfo downloadInfo) {
        this.apkDownloadInfo = downloadInfo;
    }

    @Override
    public ApkDownloadInfo getDownloadInfo() {
        return apkDownloadInfo;
    }

    public void setApkPackageSizeStr(String apkPackageSizeStr) {
        this.apkPackageSizeStr = apkPackageSizeStr;
    }

    @Override
    public void onDownloadNewDisplay() {
        // There are three outcomes. An installed package whose version compares lower than the
        // offered one gets the update label at full progress. An installed package at the same or
        // a higher version gets the open label. A package that is not installed gets the
        // normal-style download label at 0 progress.
        if (AppUtils.isAppInstalled(apkDownloadInfo.packageName)) {
            if (GameUtils.compareVersion(AppUtils.getAppVersionName(apkDownloadInfo.packageName), apkDownloadInfo.versionName) < 0) {
                ProgressButton.progressButtonProgressStyle(progressbutton);
                progressbutton.setProgressText(String.format(context.getString(R.string.format_game_play_game_item_update), apkPackageSizeStr), 100.0F);
            } else {
                ProgressButton.progressButtonProgressStyle(progressbutton);
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_open), 100.0F);
            }
        } else {
            ProgressButton.progressButtonNormalStyle(progressbutton);
            progressbutton.setProgressText(String.format(context.getString(R.string.format_game_play_game_item_download), apkPackageSizeStr), 0.0F);
        }
    }

    @Override
    public void onDownloadWaitDisplay() {
        updateWaiting();
    }

    @Override
    public void onDownloadingDisplay() {
        updateLoading();
    }

    private void updateWaiting() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        // The waiting, pausing, downloading and paused labels all use the progress style and the
        // current progress from GameUtils.getProgress; only the label differs.
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_waiting), GameUtils.getProgress(apkDownloadInfo));
    }

    private void updatePausing() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_pausing), GameUtils.getProgress(apkDownloadInfo));
    }

    private void updateLoading() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_downloading), GameUtils.getProgress(apkDownloadInfo));
    }

    private void updatePaused() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_continue), GameUtils.getProgress(apkDownloadInfo));
    }

    @Override
    public void onDownloadedDisplay() {
        // The progress style is set once before branching, so all four outcomes share it.
        ProgressButton.progressButtonProgressStyle(progressbutton);
        // Reads the version of the APK file already saved on disk.
        String savePathVersionName = GameUtils.getApkVersionName(context, apkDownloadInfo.getSaveDir() + apkDownloadInfo.getSaveName());
        String nowVersionName = AppUtils.getAppVersionName(apkDownloadInfo.packageName);
        String versionName = apkDownloadInfo.versionName;
        // Installed case: the update label is shown only when the offered version is above both
        // the installed one and the downloaded file; otherwise install is shown if the file is
        // newer than the installed app, else open. For example, installed 1.0, file 1.1 and
        // offered 1.1 fail the first test (1.1 is not above 1.1) and pass the second, so install
        // is shown. If the package is not installed, install is always shown.
        if (AppUtils.isAppInstalled(apkDownloadInfo.packageName)) {
            if (GameUtils.compareVersion(versionName, nowVersionName) > 0 && GameUtils.compareVersion(versionName, savePathVersionName) > 0) {
                progressbutton.setProgressText(String.format(context.getString(R.string.format_game_play_game_item_update), apkPackageSizeStr), 100.0F);
            } else if (GameUtils.compareVersion(savePathVersionName, nowVersionName) > 0) {
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_install), 100.0F);
            } else {
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_open), 100.0F);
            }
        } else {
            progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_install), 100.0F);
        }
    }

    @Override
    public void onDownloadPausingDisplay() {
        updatePausing();
    }

    @Override
    public void onDownloadPausedDisplay() {
        updatePaused();
    }

    @Override
    public void onDownloadCancelingDisplay() {
    }

    @Override
    public void onDownloadFailedDisplay() {
        // The failed state resets the button to the same normal look and 0 progress as an app that
        // is not installed.
        ProgressButton.progressButtonNormalStyle(progressbutton);
        progressbutton.setProgressText(String.format(context.getString(R.string.format_game_play_game_item_download), apkPackageSizeStr), 0.0F);
    }

    @Override
    public void onDownloadNoneDisplay() {
        // The none state shows the same download label as a failure.
        ProgressButton.progressButtonNormalStyle(progressbutton);
        progressbutton.setProgressText(String.format(context.getString(R.string.format_game_play_game_item_download), apkPackageSizeStr), 0.0F);
    }

    @Override
    public void onDownloadConnectDisplay() {
        // The connecting state is drawn the same as downloading.
        updateLoading();
    }
}
