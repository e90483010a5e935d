/*
 * Turns the download state of one ApkDownloadInfo into a label and fill level on a game card's
 * ProgressButton. The base class calls the on…Display callbacks. Each callback picks a button
 * style, a string resource and a progress value. That value is either a fixed 0 or 100, or
 * whatever GameUtils.getProgress derives from the held info. setDownloadInfo must be called before
 * any callback that reads the info, because those callbacks dereference it without a null check.
 */
package com.gallelia.ddy.ui.game.view;

import android.content.Context;

import com.base.download.abst.ADownloadDisplayHelper;
import com.base.download.intf.IDownloadView;
import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.game.GameUtils;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;

public class GameItemDisplaceHelper extends ADownloadDisplayHelper<ApkDownloadInfo> {

    private Context context;
    /**
     * Shared by all display callbacks, and replaced as a whole whenever the owning card swaps its
     * download info.
     */
    private ApkDownloadInfo apkDownloadInfo;
    private ProgressButton progressbutton;

    public GameItemDisplaceHelper(IDownloadView<ApkDownloadInfo> gameRecommendItemView) {
        super(gameRecommendItemView);
        // Used only to resolve the button label strings.
        context = Utils.getApp();
        // The cast means the view passed in must be a GameRecommendItemView, or construction
        // throws ClassCastException; the button is looked up once here and reused for every state
        // change.
        progressbutton = ((GameRecommendItemView)gameRecommendItemView).findViewById(R.id.progressbutton);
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
    public void onDownloadNewDisplay() {
        // An installed app gets an update or open label with a full bar, while an uninstalled one
        // gets a plain download button with an empty bar. A negative compareVersion result is read
        // as the installed version being older than the offered one: installed 1.2 against offered
        // 1.3 gives update.
        if (AppUtils.isAppInstalled(apkDownloadInfo.packageName)) {
            if (GameUtils.compareVersion(AppUtils.getAppVersionName(apkDownloadInfo.packageName), apkDownloadInfo.versionName) < 0) {
                ProgressButton.progressButtonProgressStyle(progressbutton);
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_update), 100);
            } else {
                ProgressButton.progressButtonProgressStyle(progressbutton);
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_open), 100);
            }
        } else {
            ProgressButton.progressButtonNormalStyle(progressbutton);
            progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_download),0);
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

    /**
     * Waiting, pausing, downloading and paused all use the progress style and differ only in
     * label, so the bar keeps showing the partial progress of the current info.
     */
    private void updateWaiting() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_waiting),GameUtils.getProgress(apkDownloadInfo));
    }

    private void updatePausing() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_pausing),GameUtils.getProgress(apkDownloadInfo));
    }

    private void updateLoading() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_downloading),GameUtils.getProgress(apkDownloadInfo));
    }

    private void updatePaused() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_continue),GameUtils.getProgress(apkDownloadInfo));
    }

    @Override
    public void onDownloadedDisplay() {
        ProgressButton.progressButtonProgressStyle(progressbutton);
        // Three versions are weighed: the one inside the downloaded file (found by joining save
        // directory and save name), the one installed on the device, and the one the item offers.
        String apkFileVersionName = GameUtils.getApkVersionName(context, apkDownloadInfo.getSaveDir() + apkDownloadInfo.getSaveName());
        String gameInstallVersionName = AppUtils.getAppVersionName(apkDownloadInfo.packageName);
        String gameVersionName = apkDownloadInfo.versionName;
        if (AppUtils.isAppInstalled(apkDownloadInfo.packageName)) {
            // Update shows only when the offered version beats both the installed app and the
            // downloaded file, meaning the file on disk is stale. Otherwise, a file newer than the
            // installed app means install, and anything else means open. Installed 1.0, file 1.1,
            // offered 1.1 fails the first test and passes the second, so the label is install.
            if (GameUtils.compareVersion(gameVersionName, gameInstallVersionName) > 0
                    && GameUtils.compareVersion(gameVersionName, apkFileVersionName) > 0) {
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_update), 100);
            } else if (GameUtils.compareVersion(apkFileVersionName, gameInstallVersionName) > 0) {
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_install), 100);
            } else {
                progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_open), 100);
            }
        } else {
            // With nothing installed, a finished file is offered for install whatever its version.
            progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_install), 100);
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
        // A failed download falls back to the same empty download button as the no-download state.
        ProgressButton.progressButtonNormalStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_download),0);
    }

    @Override
    public void onDownloadNoneDisplay() {
        ProgressButton.progressButtonNormalStyle(progressbutton);
        progressbutton.setProgressText(context.getString(R.string.game_play_game_item_btn_download),0);
    }

    @Override
    public void onDownloadConnectDisplay() {
        // Connecting is drawn exactly like an active download.
        updateLoading();
    }
}
