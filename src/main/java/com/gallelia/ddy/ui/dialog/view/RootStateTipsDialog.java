/*
 * Shows a tip message with a close button whose label counts down from countTime seconds. The
 * dialog is dismissed either when the countdown ends or when the button is clicked. One instance
 * is kept in a static field while it is open, and its timer is cancelled when the window detaches.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddyun.R;

/**
 * @describe 设置setenforce 状态后,弹出提示
 */
public class RootStateTipsDialog extends CommonDialog implements View.OnClickListener {
    private TextView tvTips, tvKnow;
    private String tips;
    public static RootStateTipsDialog dialog;
    private static final int countTime = 5;
    CountDownTimer timer;

    public static RootStateTipsDialog showDialog(Context context, String tips) {
        if (dialog == null) {
            dialog = new RootStateTipsDialog(context);
        }
        // initView reads tips, so it has to be set before initView runs for the text to appear.
        dialog.tips = tips;
        dialog.show();
        return dialog;
    }

    public RootStateTipsDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        // The layout is set here, so initView only looks up views inside it.
        setContentView(R.layout.dialog_root_state_tips);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvKnow.getId()) {
            dismissDialog();
        }
    }

    @Override
    public void initView() {
        tvTips = findViewById(R.id.root_state_tip);
        tvKnow = findViewById(R.id.root_state_close);
        tvTips.setText(tips);
        tvKnow.setText(String.format(tvKnow.getResources().getString(R.string.pop_btn_know_time), countTime));

    }

    @Override
    public void initData() {
        // The total is 5 × 1000 + 100 = 5100 ms with a tick every 1000 ms. Ticks arrive near 5100,
        // 4100, …, 1100 ms remaining, which Math.round turns into 5, 4, 3, 2, 1, and after that
        // onFinish dismisses the dialog.
        timer = new CountDownTimer(countTime * 1000 + 100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // After dismissal the static field is null, so a late tick no longer changes the
                // label.
                if (null != dialog) {
                    tvKnow.setText(String.format(tvKnow.getResources()
                                    .getString(R.string.pop_btn_know_time),
                            Math.round(millisUntilFinished / 1000.0)));
                }
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        };
        timer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops onTick and onFinish from firing after the window is gone. Setting
        // the timer to null makes a second detach a no-op.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initListener() {
        tvKnow.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static field so that showDialog creates a new dialog the next time.
        dialog = null;
    }

    /**
     * Shared by the button and by the timer's finish; it does nothing if the dialog is already
     * dismissed.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
