/*
 * Asks the user to confirm leaving the cloud phone screen. A static field holds at most one
 * instance: showDialog reuses it while it is open, dissmissDialog closes it from elsewhere, and
 * dismiss clears the field. Only OK reaches the caller.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;

/**
 * 确认退出云手机画面
 */
public class QuitLiveDialog extends CommonTipDialog {
    private static QuitLiveDialog sDialog;

    public static QuitLiveDialog showDialog(Context context, INetWorkCallBack callBack, boolean isLand) {
        // A reused instance keeps the callback from its first creation, so callbacks passed on
        // later calls are ignored while it is open.
        if (sDialog == null) {
            sDialog = new QuitLiveDialog(context, callBack);
        }
        sDialog.show();
        return sDialog;
    }

    public static void dissmissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    public QuitLiveDialog(Context context, final INetWorkCallBack callBack) {
        super(context);
        setTipTitle(context.getString(R.string.quit_live_title));
        setTipText(context.getString(R.string.quit_live_tip));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                callBack.callback();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field after closing makes the next showDialog build a new dialog bound to
        // the new callback.
        sDialog = null;
    }
}
