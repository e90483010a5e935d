/*
 * Asks the user to confirm turning off the device lock, using fixed title and body strings on a
 * CommonTipDialog. Only the OK path reaches the caller's IClosedDeviceLockHintDialog; onCancel is
 * empty, so cancelling reports nothing back.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.IClosedDeviceLockHintDialog;

/**
 * 确认关闭设备锁
 */
public class ClosedDeviceLockHintDialog extends CommonTipDialog {

    /**
     * Each call builds and shows a new dialog, because there is no shared instance. The dialog is
     * returned so the caller can close it.
     */
    public static ClosedDeviceLockHintDialog showDialog(Context context, IClosedDeviceLockHintDialog callBack) {
        ClosedDeviceLockHintDialog dialog = new ClosedDeviceLockHintDialog(context, callBack);
        dialog.show();
        return dialog;
    }

    public ClosedDeviceLockHintDialog(Context context, final IClosedDeviceLockHintDialog callBack) {
        super(context);
        setTipTitle(context.getString(R.string.closed_device_lock_title));
        setTipText(context.getString(R.string.closed_device_lock_tip));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                // The callback is captured by the anonymous class, so it is called only when OK
                // fires, not at construction.
                callBack.confirmCallback();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
