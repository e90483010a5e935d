/*
 * Shows a small, centred loading dialog with a message, kept in one static slot that each
 * showDialog call replaces with a new instance. The host Activity is found by unwrapping
 * ContextWrappers, and the dialog is shown only when an activity is found, is not finishing and
 * the dialog is not already showing. dismissDialog posts the actual close to that activity's UI
 * thread and clears the static slot when the runnable runs.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.ddyun.R;

public class CommSmallLoadingDialog extends Dialog {

    private String msg;
    private TextView id_msg;
    /**
     * Left false by the two-argument constructor, so that dialog cannot be cancelled by the user.
     */
    private boolean isCancle;

    public CommSmallLoadingDialog(Context context, String msg, boolean isCancle) {
        super(context, R.style.ui_comm_dialog);
        this.msg = msg;
        this.isCancle = isCancle;
        mParentActivity = getContext(context);
    }

    public CommSmallLoadingDialog(Context context, String msg) {
        super(context, R.style.ui_comm_dialog);
        this.msg = msg;
        mParentActivity = getContext(context);
    }

    private Activity mParentActivity;

    /**
     * Walks the chain of base contexts until it finds an Activity, and returns null if there is
     * none (for example, an application context); with null, showDialog never shows the dialog.
     */
    private Activity getContext(Context mContext) {
        if (!(mContext instanceof Activity)) {
            while (mContext instanceof ContextWrapper) {
                if (mContext instanceof Activity) {
                    return (Activity) mContext;
                }
                mContext = ((ContextWrapper) mContext).getBaseContext();
            }
            return null;
        } else {
            return (Activity) mContext;
        }
    }

    private static CommSmallLoadingDialog dialog;

    public static void showDialog(Context context, String msg, boolean isCancle) {
        if (dialog == null) {
            dialog = new CommSmallLoadingDialog(context, msg, isCancle);
        } else {
            dismissDialog();
            dialog = new CommSmallLoadingDialog(context, msg, isCancle);
        }
        // With no activity, a finishing activity, or a dialog that is already showing, nothing is
        // shown; any Throwable thrown by show() is dropped so the caller carries on.
        if (dialog.mParentActivity != null && !dialog.mParentActivity.isFinishing() && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Throwable throwable) {
            }
        }
    }

    public static void showDialog(Context context, String msg) {
        if (dialog != null) {
            dismissDialog();
        }
        dialog = new CommSmallLoadingDialog(context, msg);
        if (dialog.mParentActivity != null && !dialog.mParentActivity.isFinishing() && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Throwable throwable) {
            }
        }
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.mParentActivity != null) {
            // The close runs on the activity's UI thread, so this may be called from any thread;
            // the static slot is cleared only when the runnable runs. With no parent activity,
            // nothing is posted and the slot keeps its reference.
            dialog.mParentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            super.dismiss();
            // After a real close the activity reference is dropped, so a second dismiss() on this
            // instance does nothing and dismissDialog no longer posts for it.
            mParentActivity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelability is applied before the window and layout are set up.
        setCancelable(isCancle);
        initDataBeforView();
        initView();
    }

    private void initView() {
        setContentView(R.layout.comm_dialog_small_loading);
        id_msg = (TextView) findViewById(R.id.id_msg);
        // A null or empty message falls back to a built-in default wait text.
        if (TextUtils.isEmpty(msg)) {
            id_msg.setText("请稍等...");
        } else {
            id_msg.setText(msg);
        }
    }

    public void initDataBeforView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // Full width, centred horizontally and vertically.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }
}
