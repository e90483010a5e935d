/*
 * Static shortcuts that build a plain CommonTipDialog with body text and a callback but no title,
 * show it, and return it.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

/**
 * 用一段文字显示确认/取消提示框
 */
public class CommonTipDialogBuilder {

    public static CommonTipDialog showTipDialog(Context context, int stringRes, ICommonTipCallBack callBack) {
        // Resolves the resource and delegates, so both overloads end up on the same path.
        return showTipDialog(context, context.getString(stringRes), callBack);
    }

    public static CommonTipDialog showTipDialog(Context context, String tip, ICommonTipCallBack callBack) {
        CommonTipDialog dialog = new CommonTipDialog(context);
        dialog.setTipText(tip);
        dialog.setConfirmCallback(callBack);
        dialog.show();
        return dialog;
    }
}
