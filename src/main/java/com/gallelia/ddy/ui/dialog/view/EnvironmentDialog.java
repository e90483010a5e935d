/*
 * Tip for a cloud phone environment error. Its title, text and callback are set only when the
 * instance method showDialog runs, right before it shows the dialog.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

/**
 * 云手机运行环境异常：确认后由回调重启云手机
 */
public class EnvironmentDialog extends CommonTipDialog {

    public EnvironmentDialog(Context context) {
        super(context);
    }

    /**
     * The context here serves only for string lookup and is separate from the constructor's.
     */
    public void showDialog(Context context, ICommonTipCallBack callBack) {
        setTipTitle(context.getString(R.string.environment_title));
        setTipText(context.getString(R.string.environment_tip));
        setConfirmCallback(callBack);
        show();
    }
}
