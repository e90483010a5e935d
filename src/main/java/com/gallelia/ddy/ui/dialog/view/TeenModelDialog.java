/*
 * Teen-mode notice with fixed title and text. Both callback methods are empty, so it only informs
 * and passes nothing back.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

/**
 * 青少年模式提示（每天一次，由调用方控制）
 */
public class TeenModelDialog extends CommonTipDialog {

    /**
     * The dialog keeps no record of having been shown, so each call opens a new one.
     */
    public static TeenModelDialog showDialog(Context context) {
        TeenModelDialog dialog = new TeenModelDialog(context);
        dialog.show();
        return dialog;
    }

    public TeenModelDialog(Context context) {
        super(context);
        setTipTitle(context.getString(R.string.teen_model_dialog_title));
        setTipText(context.getString(R.string.teen_model_dialog_tip));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
