/*
 * Idle warning with a countdown that starts in the constructor. Each tick rewrites the text with
 * the seconds left. When time runs out, the dialog closes itself and fires the same callback as
 * OK. A static field keeps one instance at a time, and dismiss stops the timer and clears that
 * field.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.os.CountDownTimer;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;

/**
 * 长时间未操作：确认或倒计时结束时由回调退出画面，取消则继续使用
 */
public class LongTimeDialog extends CommonTipDialog {
    /**
     * 60,000 ms, so the first text shows 60000 / 1000 = 60 seconds.
     */
    private static final long COUNT_DOWN = 60 * 1000L;
    private static LongTimeDialog sDialog;
    private CountDownTimer mTimer;

    public static LongTimeDialog showDialog(Context context, INetWorkCallBack callBack, boolean isLand) {
        if (sDialog == null) {
            // A live instance is shown again with its timer still running. The countdown restarts
            // only with a new instance.
            sDialog = new LongTimeDialog(context, callBack);
        }
        sDialog.show();
        return sDialog;
    }

    public static void dissmissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    public LongTimeDialog(final Context context, final INetWorkCallBack callBack) {
        super(context);
        // The back key and outside taps can't cancel it, so it ends through its buttons or the
        // timer.
        setCancelable(false);
        setTipTitle(context.getString(R.string.long_time_title));
        setTipText(context.getString(R.string.long_time_tip, (int) (COUNT_DOWN / 1000)));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                callBack.callback();
            }

            @Override
            public void onCancel() {
            }
        });
        // Ticks come every 1000 ms. The integer division truncates, so 45,500 ms left shows 45.
        mTimer = new CountDownTimer(COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTipText(context.getString(R.string.long_time_tip, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // dismiss runs first, which cancels the timer and clears sDialog, and only then is
                // the caller notified.
                dismiss();
                callBack.callback();
            }
        };
        mTimer.start();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled before closing, so no tick or onFinish callback fires after the
        // dialog has gone.
        mTimer.cancel();
        super.dismiss();
        sDialog = null;
    }
}
