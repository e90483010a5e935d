/*
 * Shows the already-latest-version dialog and keeps at most one instance in a static field; its OK
 * button dismisses it.
 */
package com.gallelia.ddy.ui.update.view;

import android.content.Context;
import android.view.View;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;

/**
 * 功能描述：已是最新版本的提示Dialog
 */
public class VersionLatestDialog extends CommonDialog {
    private static VersionLatestDialog mDialog;

    public VersionLatestDialog(Context context) {
        super(context, R.style.NoTitleDialog);
    }

    /**
     * Reuses the existing dialog while one is held, so the context of a later call is ignored
     * until the dialog is dismissed.
     */
    public static VersionLatestDialog showDialog(Context context) {
        if (mDialog == null) {
            mDialog = new VersionLatestDialog(context);
        }
        mDialog.show();
        return mDialog;
    }

    public static void dissmissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static field here covers every dismiss path and lets the next showDialog
        // build a fresh dialog.
        mDialog = null;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_version_latest);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.dialog_version_latest_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
