/*
 * Shows a permission guide whose single button opens this app's system settings page. One instance
 * is kept in a static field. Every dismissal clears that field and reports onCancel to the latest
 * callback.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

/**
 * @describe 权限引导弹窗
 */
public class PermissionDialog extends CommonDialog {
    private Context mContext;
    private TextView mTxtCloseApp;
    private ICommonTipCallBack callBack;
    public static PermissionDialog sPermissionDialog;

    /**
     * One shared instance is reused for the same context while it is showing. The callback is
     * replaced on each call, so only the latest caller is notified.
     */
    public static PermissionDialog showDialog(Context context, ICommonTipCallBack callBack) {
        // Contexts are compared by reference, so a different context replaces the shared field
        // with a new dialog.
        if (null == sPermissionDialog || sPermissionDialog.mContext != context) {
            sPermissionDialog = new PermissionDialog(context);
        }
        sPermissionDialog.callBack = callBack;
        sPermissionDialog.show();
        return sPermissionDialog;
    }

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_permission);
        mTxtCloseApp = findViewById(R.id.dialog_permission_txt_close);
    }

    @Override
    public void initData() {
        setCancelable(true);
    }

    /**
     * All dismissals come here, including the settings button path. There is no onOK path, so
     * callers only ever receive onCancel.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        sPermissionDialog = null;
        if (callBack != null) {
            callBack.onCancel();
        }
    }

    @Override
    public void initListener() {
        mTxtCloseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings page is opened before dismissing. Dismissing goes through the
                // static field, which points at this dialog while it is the shared one.
                Utils.goSettiong(mContext, mContext.getPackageName());
                dissmissDialog();
            }
        });

    }

    /**
     * Does nothing when no shared instance is set, so it can be called at any time.
     */
    public static void dissmissDialog() {
        if (sPermissionDialog != null) {
            sPermissionDialog.dismiss();
        }
    }
}
