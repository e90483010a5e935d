/*
 * Tells the user their cloud storage space has expired. OK calls the caller's INetWorkCallBack,
 * and onCancel is empty, so cancelling reports nothing.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;

/**
 * 云存储空间已到期：确认后由回调去购买空间
 */
public class SpaceExpiredDialog extends CommonTipDialog {

    /**
     * A new dialog on every call; nothing is shared or reused between calls.
     */
    public static SpaceExpiredDialog showDialog(Context context, INetWorkCallBack callBack) {
        SpaceExpiredDialog dialog = new SpaceExpiredDialog(context, callBack);
        dialog.show();
        return dialog;
    }

    public SpaceExpiredDialog(Context context, final INetWorkCallBack callBack) {
        super(context);
        setTipTitle(context.getString(R.string.space_expired_title));
        setTipText(context.getString(R.string.space_expired_tip));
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
