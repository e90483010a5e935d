/*
 * Asks the user to confirm deleting an order group and holds one shared static instance until it
 * is dismissed. Back press and outside touches cannot cancel it. Confirming needs a network
 * connection; it then runs the caller's callback and closes.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.ui.dialog.inf.IDeleteCallBack;

/**
 * 删除提示框
 */
public class DeleteOrderGroupDialog extends CommonDialog implements View.OnClickListener {

    public static DeleteOrderGroupDialog deleteDialog;
    private Context mContext;
    private TextView mCancel;
    private TextView mOkBtn;
    private IDeleteCallBack iDeleteCallBack;

    public static DeleteOrderGroupDialog showDialog(Context context, IDeleteCallBack ideCallBack) {
        // Reused whenever one exists, whatever the context, so a repeat call keeps the first
        // call's context and callback.
        if (deleteDialog == null)
            deleteDialog = new DeleteOrderGroupDialog(context, ideCallBack);
        deleteDialog.show();
        return deleteDialog;
    }

    public DeleteOrderGroupDialog(Context context, IDeleteCallBack ideCallBack) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.iDeleteCallBack = ideCallBack;
        // Combined with setCancelable(false) in initData, only the buttons close this dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_delete_order_group);
        mCancel = (TextView) findViewById(R.id.delete_order_cente);
        mOkBtn = (TextView) findViewById(R.id.delete_order_ok);
    }

    @Override
    public void initData() {
        setCancelable(false);
    }

    @Override
    public void initListener() {
        mCancel.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        deleteDialog = null;
    }

    /**
     * 关闭对话框
     */
    public static void dissmissDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == mCancel.getId()) {
            dissmissDialog();
        }
        if (id == mOkBtn.getId()) {
            // When offline, only a toast is shown and the dialog stays open for a retry; the toast
            // text comes from the application context, not the dialog's.
            if (!NetworkUtils.isConnected()){
                ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.no_net));
            }else{
                // The callback runs before the dialog is dismissed.
                iDeleteCallBack.callback();
                dissmissDialog();
            }

        }
    }

}
