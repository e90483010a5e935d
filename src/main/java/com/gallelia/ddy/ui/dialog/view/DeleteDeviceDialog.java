/*
 * Asks the user to confirm deleting an abnormal device, with fixed title and text. Only OK calls
 * the caller's IDeleteCallBack; onCancel is empty.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.IDeleteCallBack;

/**
 * 确认删除异常设备
 */
public class DeleteDeviceDialog extends CommonTipDialog {

    /**
     * A new dialog is made on every call, with no shared instance, so two calls open two dialogs.
     */
    public static DeleteDeviceDialog showDialog(Context context, IDeleteCallBack callBack) {
        DeleteDeviceDialog dialog = new DeleteDeviceDialog(context, callBack);
        dialog.show();
        return dialog;
    }

    public DeleteDeviceDialog(Context context, final IDeleteCallBack callBack) {
        super(context);
        setTipTitle(context.getString(R.string.delete_device_title));
        setTipText(context.getString(R.string.delete_device_tip));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                // The callback is reached only through OK.
                callBack.callback();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
