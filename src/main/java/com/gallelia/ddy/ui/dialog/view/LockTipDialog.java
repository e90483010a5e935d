/*
 * Confirm tip for locking or unlocking a device. The caller's callback is handed straight to
 * CommonTipDialog, so both onOK and onCancel reach the caller.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

/**
 * 确认给设备加锁或解锁（isLock 为当前是否已锁）
 */
public class LockTipDialog extends CommonTipDialog {

    public static LockTipDialog showDialog(Context context, boolean isLock, ICommonTipCallBack callBack) {
        LockTipDialog dialog = new LockTipDialog(context, isLock, callBack);
        dialog.show();
        return dialog;
    }

    public LockTipDialog(Context context, boolean isLock, ICommonTipCallBack callBack) {
        super(context);
        setTipTitle(context.getString(R.string.lock_tip_title));
        // When isLock is true the device is locked now, so the text offers unlocking; when false,
        // it offers locking.
        setTipText(context.getString(isLock ? R.string.lock_tip_unlock : R.string.lock_tip_lock));
        setConfirmCallback(callBack);
    }
}
