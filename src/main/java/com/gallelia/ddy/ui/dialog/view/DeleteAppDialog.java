/*
 * Asks the user to confirm a deletion, with wording for either an uploaded app package or a file,
 * chosen by the isApk flag. showDialog keeps one shared instance per context. Back press and
 * outside touches are both disabled, so only the two buttons close the dialog. Confirming runs the
 * caller's callback first and then dismisses.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.IDeleteCallBack;

/**
 * 删除提示框
 */
public class DeleteAppDialog extends CommonDialog implements View.OnClickListener {

    public static DeleteAppDialog deleteDialog;
    private Context mContext;
    private TextView mCancel;
    private TextView mOkBtn;
    private TextView mTip;
    private TextView mConfirm;

    private IDeleteCallBack iDeleteCallBack;
    /**
     * Picks the prompt text; initView reads it, so it must be set before the layout is built.
     */
    private boolean isApk;

    public static DeleteAppDialog showDialog(Context context,boolean isApk, IDeleteCallBack ideCallBack) {
        // Rebuilt only when absent or when called with a different context; otherwise reused,
        // keeping its original callback but taking the new isApk.
        if (deleteDialog == null || deleteDialog.mContext != context)
            deleteDialog = new DeleteAppDialog(context, ideCallBack);
        deleteDialog.isApk=isApk;
        deleteDialog.show();
        return deleteDialog;
    }

    public DeleteAppDialog(Context context, IDeleteCallBack ideCallBack) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.iDeleteCallBack = ideCallBack;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_delete_app);
        mCancel = (TextView) findViewById(R.id.delete_order_cente);
        mOkBtn = (TextView) findViewById(R.id.delete_order_ok);
        mTip= (TextView) findViewById(R.id.pop_delete_upload_phone);
        mConfirm= (TextView) findViewById(R.id.pop_delete_upload_phone_small);
        if(isApk){
            mTip.setText(R.string.pop_delete_upload_phone);
            mConfirm.setText(R.string.pop_delete_upload_phone_small);
        }else{
            mTip.setText(R.string.ask_delete_file);
            mConfirm.setText(R.string.ask_delete_file_confirm);
        }

    }

    @Override
    public void initData() {
        // Together with the constructor's outside-touch setting, this leaves the two buttons as
        // the only way to close the dialog.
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
            // Cancel closes without calling back.
            dissmissDialog();
        }
        if (id == mOkBtn.getId()) {
            // The callback runs before dismissal, while the dialog and the shared field are still
            // set.
            iDeleteCallBack.callback();
            dissmissDialog();
        }
    }

}
