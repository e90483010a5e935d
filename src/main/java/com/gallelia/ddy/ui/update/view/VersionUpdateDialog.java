/*
 * Shows an update dialog that lists the release notes one line per row and hands a download button
 * its parameters. A forced update has no cancel button and cannot be closed with back or an
 * outside tap. One static instance is shared through showDialog and cleared in dismiss, so a later
 * showDialog builds a new dialog. While the dialog is open, download status arrives as broadcasts
 * on a custom action, and changeDownloadStatus switches between the button, a progress bar and a
 * hint text. initData uses views that initView looks up, so initView must run first.
 */
package com.gallelia.ddy.ui.update.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;
import com.gallelia.ddy.ui.update.BroadcastReceiver;
import com.gallelia.ddy.ui.update.UpdateVersionDownloadCallBackImpl;
import com.gallelia.ddy.ui.update.adapter.VersionUpdateContentAdapter;
import com.gallelia.ddy.ui.update.model.DownloadModel;

import java.util.Arrays;

/**
 * 功能描述：应用更新的Dialog
 * 可选更新：有取消按钮
 * 强制更新：无取消按钮
 */
public class VersionUpdateDialog extends CommonDialog implements View.OnClickListener {
    public static final int TYPE_OPTIONAL = 0x01;//自由更新
    public static final int TYPE_FORCE = 0x02;//强制更新
    /**
     * May be null; every use checks for null first, and a null value gives an optional-style
     * dialog with no notes and no download info.
     */
    private final UpdateInfo updateInfo;
    private TextView cancelBtn;
    private View dividerView;
    private TextView updateHint;
    private ProgressBar progressBar;
    private VersionUpdateButton versionUpdateButton;
    private RecyclerView recyclerView;
    private VersionUpdateContentAdapter adapter;
    /**
     * true是第一次弹出
     */
    private boolean showFirst = true;

    private Context mContext;

    public VersionUpdateDialog(Context context, UpdateInfo updateInfo) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.updateInfo = updateInfo;
    }

    /**
     * The shared instance that showDialog, dissmissDialog and dismiss read and reset; it keeps the
     * Context it was created with until dismissed.
     */
    public static VersionUpdateDialog mDialog;

    /**
     * Reuses any instance that is still set and ignores the new context and updateInfo, so a
     * second call before dismissal shows the first dialog again with its original notes.
     */
    public static VersionUpdateDialog showDialog(Context context, UpdateInfo updateInfo) {
        if (mDialog == null) {
            mDialog = new VersionUpdateDialog(context, updateInfo);
        }
        mDialog.show();
        return mDialog;
    }


    /**
     * These values are compared against the status flag extra; a broadcast without that extra
     * reads 0, which is STATUS_PREPARE_DOWNLOAD.
     */
    public static final int STATUS_PREPARE_DOWNLOAD = 0x00;//准备下载状态
    public static final int STATUS_DOWNLOADING = 0x01;//下载中状态
    public static final int STATUS_FAILED_DOWNLOAD = 0x02;//下载失败状态
    public static final int STATUS_INSTALL_APP = 0x03;//安装APP

    @Override
    public void initView() {
        setContentView(R.layout.dialog_version_update);
        cancelBtn = findViewById(R.id.cancelBtn);
        dividerView = findViewById(R.id.dividerView);
        updateHint = findViewById(R.id.updateVersionHint);
        progressBar = findViewById(R.id.updateProgress);
        versionUpdateButton = findViewById(R.id.okBtn);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initDialogView();
    }

    private void initDialogView() {
        //是否带取消按钮
        boolean desc = updateInfo != null && updateInfo.UpdateType == TYPE_FORCE;//false可选更新，true强制更新
        cancelBtnShow(desc);//强制更新不带取消按钮
        // For a forced update, the back key and taps outside the dialog no longer close it.
        setCancelable(!desc);
        setCanceledOnTouchOutside(!desc);
    }

    /**
     * 是否显示取消按钮及分隔线
     *
     * @param yes
     */
    private void cancelBtnShow(boolean yes) {
        // The button is hidden when the argument is true or the update is forced, so a forced
        // update keeps it hidden even when the failure and install states pass false.
        boolean desc = updateInfo != null && updateInfo.UpdateType == TYPE_FORCE;
        cancelBtn.setVisibility((yes || desc) ? View.GONE : View.VISIBLE);
        dividerView.setVisibility((yes || desc) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        initDialogContent();
    }

    private void initDialogContent() {
        if (updateInfo != null) {
            // Splits the notes on CRLF into one row each: "A\r\nB" gives two rows, while text
            // separated only by "\n" stays one row.
            adapter = new VersionUpdateContentAdapter(getContext(), Arrays.asList(updateInfo.UpdateContent.split("\r\n")));
            recyclerView.setAdapter(adapter);
            // Builds the download parameters from the update URL and this application's name and
            // package name, plus a callback object for download events.
            versionUpdateButton.setDownloadInfo(DownloadModel.createApkDownloadInfo(updateInfo.Url, BaseApplication.getInstance().getString(com.lihang.R.string.app_name), BaseApplication.getInstance().getPackageName(), "", updateInfo.Url, new UpdateVersionDownloadCallBackImpl()));
        }
    }

    @Override
    public void initListener() {
        cancelBtn.setOnClickListener(this);
        // The receiver is registered here and unregistered in dismiss; both calls catch and print
        // exceptions, so a second register or unregister does not crash the dialog.
        registerBroadcast();
        versionUpdateButton.setOnClickListener(null);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static reference lets the next showDialog create a fresh dialog instead of
        // reusing this dismissed one.
        mDialog = null;
        unRegisterBroadcast();
    }

    /**
     * Does nothing when no shared instance is set.
     */
    public static void dissmissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel goes through the static helper, which dismisses mDialog, the instance showDialog
        // created.
        if (id == cancelBtn.getId()) {//取消
            dissmissDialog();
        } else if (id == versionUpdateButton.getId()) {//更新
            versionUpdate();
        }
    }

    private void versionUpdate() {
    }

    private void registerBroadcast() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Only broadcasts sent with exactly this action string reach updateStatusReceiver.
            intentFilter.addAction("updateVersionBroadcastFilter");
            getContext().registerReceiver(updateStatusReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void unRegisterBroadcast() {
        try {
            getContext().unregisterReceiver(updateStatusReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private BroadcastReceiver updateStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0 when absent, so a bare broadcast acts as a prepare-download
            // status with progress 0.
            int statusFlag = intent.getIntExtra("updateVersionBroadcastFilterStatusFlag", 0);
            int progressNum = intent.getIntExtra("updateVersionBroadcastFilterProgressNum", 0);
            changeDownloadStatus(statusFlag, progressNum);
        }
    };

    private void changeDownloadStatus(int statusFlag, int progressNum) {
        switch (statusFlag) {
            case STATUS_PREPARE_DOWNLOAD:
                progressBar.setVisibility(View.GONE);
                updateHint.setVisibility(View.GONE);
                versionUpdateButton.setVisibility(View.VISIBLE);
                cancelBtnShow(true);
                break;
            case STATUS_DOWNLOADING:
                progressBar.setVisibility(View.VISIBLE);
                updateHint.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's layout space, so the dialog does not resize while
                // the progress bar and hint are shown.
                versionUpdateButton.setVisibility(View.INVISIBLE);
                progressBar.setProgress(progressNum);
                // The percentage is formatted into the progress string: with 42, the bar is set to
                // 42 and the hint shows the formatted text for 42.
                updateHint.setText(String.format(getContext().getString(R.string.update_version_progress_title), progressNum));
                cancelBtnShow(true);
                break;
            case STATUS_FAILED_DOWNLOAD:
                progressBar.setVisibility(View.GONE);
                versionUpdateButton.setVisibility(View.VISIBLE);
                // showFirst is only ever set to false, so the first failure just resets the button
                // text and hides the hint, and every later failure in this dialog shows the
                // failure message.
                if (showFirst) {
                    showFirst = false;
                    updateHint.setVisibility(View.GONE);
                    versionUpdateButton.setText(getContext().getText(R.string.pop_update));

                } else {
                    updateHint.setVisibility(View.VISIBLE);
                    updateHint.setText(getContext().getString(R.string.update_version_failed));
                }
                cancelBtnShow(false);
                break;
            case STATUS_INSTALL_APP:
                progressBar.setVisibility(View.GONE);
                updateHint.setVisibility(View.GONE);
                versionUpdateButton.setVisibility(View.VISIBLE);
                cancelBtnShow(false);
                break;
            // Unknown status flags leave the views unchanged.
            default:
                break;
        }

    }

}
