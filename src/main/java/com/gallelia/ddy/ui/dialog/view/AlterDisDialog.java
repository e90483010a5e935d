/*
 * Edits a single text value in a dialog, optionally behind a pattern-lock check, and returns the
 * trimmed text through IAlterDisCallBack. The public showDialog either goes straight to the editor
 * or first shows DeviceLock9Dialog and opens the editor only after a successful unlock. One
 * instance is held in a static field and cleared on dismiss, so at most one editor is referenced
 * at a time. Confirming needs a network connection; blank input is passed through as is, and other
 * input must match a character pattern before the callback runs.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.RegexUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.IAlterDisCallBack;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;

public class AlterDisDialog extends CommonDialog implements View.OnClickListener {

    public static AlterDisDialog alterDisDialog = null;
    private Context mContext = null;
    private EditText mEdit;
    private TextView mCentent;
    private TextView mOkBtn;
    private IAlterDisCallBack mCllaBack = null;
    private String dis;

    /**
     * On a failed unlock the lock dialog stays up, and only a non-empty error message is shown as
     * a toast.
     */
    public static void showDialog(final Context context, final String dis, boolean isLock, final IAlterDisCallBack cllBack) {
        if (isLock) {
            DeviceLock9Dialog.showDialog(context, new IDeviceLock9View() {
                @Override
                public void LockSuccess(String pwd) {
                    DeviceLock9Dialog.dissmissDialog();
                    AlterDisDialog.showDialog(context, dis, cllBack);
                }

                @Override
                public void LockFail(String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showLong(errorMsg);
                    }
                }
            });
        } else {
            showDialog(context, dis, cllBack);
        }
    }

    private static AlterDisDialog showDialog(Context context, String dis, IAlterDisCallBack cllBack) {
        // An existing instance for this context is reused, and the new dis and callback are ignored.
        if (alterDisDialog == null || alterDisDialog.mContext != context) {
            alterDisDialog = new AlterDisDialog(context, dis, cllBack);
        }
        alterDisDialog.show();
        return alterDisDialog;
    }

    public AlterDisDialog(Context context, String fistdis, IAlterDisCallBack cllBack) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        mCllaBack = cllBack;
        this.dis = fistdis;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_alter_dis);
        this.mEdit = ((EditText) findViewById(R.id.pop_edit_alter_dis_order));
        this.mCentent = ((TextView) findViewById(R.id.pop_centen_alter_dis_order));
        this.mOkBtn = ((TextView) findViewById(R.id.pop_ok_alter_dis_order));
    }

    @Override
    public void initData() {
        setCancelable(false);
        mEdit.requestFocus();
        mEdit.setText(dis);
        // Places the caret after the prefilled text, for example "abc" puts it at index 3; relies
        // on mEdit having been bound in initView.
        if ((dis != null) && (!dis.equals(""))) {
            mEdit.setSelection(dis.length());
        }
    }

    @Override
    public void initListener() {
        mCentent.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    /**
     * Clearing the static reference lets the next showDialog build a fresh instance that takes the
     * new value and callback.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        alterDisDialog = null;
    }

    public static void dissmissDialog() {
        if (alterDisDialog != null)
            alterDisDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel tap closes the dialog without invoking the callback.
        if (id == mCentent.getId()) {
            dissmissDialog();
        }
        boolean flag;
        if (id == mOkBtn.getId()) {

            // With no connection a toast is shown and the dialog stays open with the typed text
            // intact.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong("保存失败，请检查网络后重试");
                return;
            } else {

                // Blank or whitespace-only input skips validation and reports an empty string to
                // the callback, then closes.
                if ("".equals(mEdit.getText().toString().trim())) {
                    mCllaBack.callback(mEdit.getText().toString().trim());
                    dissmissDialog();
                    return;
                }

                // Only ASCII letters and digits, the CJK range in the pattern and the listed
                // punctuation pass; any other character rejects the whole input with a toast and
                // keeps the dialog open.
                flag = RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5\\!\\@\\#\\\uffe5\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.\\-\\\uff0c\\\u3002]+$",
                        mEdit.getText().toString().trim());
                if (!flag) {
                    ToastUtils.showLong(mContext.getString(R.string.alter_dis));
                    return;
                } else {
                    mCllaBack.callback(mEdit.getText().toString().trim());
                    dissmissDialog();
                }

            }

        }
    }
}
