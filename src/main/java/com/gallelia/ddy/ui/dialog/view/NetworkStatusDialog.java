/*
 * Warns that the connection is not WiFi. OK calls the caller's INetWorkCallBack to continue;
 * onCancel is empty, so cancelling sends nothing back.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;

/**
 * 当前不是WiFi网络：确认后继续
 */
public class NetworkStatusDialog extends CommonTipDialog {

    /**
     * There is no shared instance, so repeated calls stack separate dialogs.
     */
    public static NetworkStatusDialog showDialog(Context context, INetWorkCallBack callBack) {
        NetworkStatusDialog dialog = new NetworkStatusDialog(context, callBack);
        dialog.show();
        return dialog;
    }

    public NetworkStatusDialog(Context context, final INetWorkCallBack callBack) {
        super(context);
        setTipTitle(context.getString(R.string.network_status_title));
        setTipText(context.getString(R.string.network_status_tip));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                // This is the only route to the callback.
                callBack.callback();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
