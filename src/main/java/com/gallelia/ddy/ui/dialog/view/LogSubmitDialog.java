/*
 * Shows progress for a log upload, then a done state with an OK button. A countdown timer drives
 * the progress bar, not upload events. uploadOk stops the timer, fills the bar and swaps the
 * uploading layout for the done layout. One shared instance is kept per context, and dismissing
 * cancels the timer.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.ddyun.R;

/**
 * 问题提交上传
 */
public class LogSubmitDialog extends CommonDialog implements View.OnClickListener {

    private static LogSubmitDialog dialog;


    private TextView tvOk;
    private View layoutUploading;
    private View layoutOk;
    private ProgressBar pbUpload;
    private CountDownTimer countDownTimer;
    private final Context ownerContext;


    public static LogSubmitDialog showDialog(Context context) {
        // An instance left from another context has its timer cancelled and is dropped from the
        // field here, without being dismissed.
        if (dialog != null && dialog.ownerContext != context) {
            dialog.stopProgress();
            dialog = null;
        }
        if (dialog == null) {
            dialog = new LogSubmitDialog(context);
        }
        dialog.show();
        return dialog;
    }

    private LogSubmitDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        ownerContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvOk.getId()) {
            dissmissDialog();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_log_submit);
        tvOk = (TextView) findViewById(R.id.btn_ok);
        layoutUploading = findViewById(R.id.layout_log_uploading);
        layoutOk = findViewById(R.id.layout_log_ok);
        pbUpload = (ProgressBar) findViewById(R.id.log_upload_progress);
    }

    @Override
    public void initData() {
        // Runs about 5.1 s with one-second ticks; at 20 per tick, roughly five ticks bring a 0–100
        // bar near full, then onFinish holds it at 99 so only uploadOk shows 100.
        countDownTimer = new CountDownTimer(5000L+100L, 1000) {
            @Override
            public void onTick(long l) {
                pbUpload.incrementProgressBy(20);
            }

            @Override
            public void onFinish() {
                pbUpload.setProgress(99);
            }
        };
        countDownTimer.start();
    }


    @Override
    public void initListener() {
        tvOk.setOnClickListener(this);
    }

    public void uploadOk() {
        // The timer stops first so a late tick or onFinish cannot move the bar after it is set to
        // 100.
        stopProgress();
        pbUpload.setProgress(100);
        layoutUploading.setVisibility(View.GONE);
        layoutOk.setVisibility(View.VISIBLE);
    }

    private void stopProgress() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the timer stops ticks from updating a closed dialog.
        stopProgress();
        dialog = null;
    }

    /**
     * Acts on the shared instance, which may not be this object.
     */
    public void dissmissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
