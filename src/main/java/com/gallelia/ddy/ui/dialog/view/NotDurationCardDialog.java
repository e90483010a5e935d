/*
 * Tells the user their time has run out. OK runs the caller's IStopCallBack, and onCancel is
 * empty, so cancelling reports nothing.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.IStopCallBack;

/**
 * 时长不足：确认后由回调去充值
 */
public class NotDurationCardDialog extends CommonTipDialog {

    /**
     * Builds and shows a new dialog on each call; none is kept or reused.
     */
    public static NotDurationCardDialog showDialog(Context context, IStopCallBack callBack) {
        NotDurationCardDialog dialog = new NotDurationCardDialog(context, callBack);
        dialog.show();
        return dialog;
    }

    public NotDurationCardDialog(Context context, final IStopCallBack callBack) {
        super(context);
        setTipTitle(context.getString(R.string.not_duration_card_title));
        setTipText(context.getString(R.string.not_duration_card_tip));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                // The callback runs only on OK.
                callBack.callback();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
