/*
 * Asks for a device count and a group for a batch add. showDialog keeps one shared instance: while
 * it exists, another call shows it again with its first callback, and dismiss clears it so the
 * next call builds a new dialog. Confirm passes a positive count and the chosen group id to the
 * callback but leaves the dialog open; callers close it through dissmissDialog.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.IAddBatchDeviceCallBack;
import com.gallelia.ddy.ui.dialog.inf.IChooseCallBack;

/**
 * 批量添加设备：填数量、选分组（默认分组 id 0），确认后交给回调
 */
public class AddBatchDeviceDialog extends CommonDialog implements View.OnClickListener {
    private static AddBatchDeviceDialog sDialog;
    private IAddBatchDeviceCallBack mCallBack;
    private EditText mEdtNum;
    private TextView mTxtGroup;
    private TextView mTxtCancel;
    private TextView mTxtConfirm;
    private long mGroupId = 0;

    public static AddBatchDeviceDialog showDialog(Context context, IAddBatchDeviceCallBack callBack) {
        if (sDialog == null) {
            sDialog = new AddBatchDeviceDialog(context, callBack);
        }
        sDialog.show();
        return sDialog;
    }

    public static void dissmissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    public AddBatchDeviceDialog(Context context, IAddBatchDeviceCallBack callBack) {
        super(context, R.style.NoTitleDialog);
        this.mCallBack = callBack;
        // A tap outside does not close the dialog, so an entered count survives a stray touch.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_add_batch_device);
        mEdtNum = (EditText) findViewById(R.id.dialog_add_batch_device_edt_num);
        mTxtGroup = (TextView) findViewById(R.id.dialog_add_batch_device_txt_group);
        mTxtCancel = (TextView) findViewById(R.id.dialog_add_batch_device_txt_cancel);
        mTxtConfirm = (TextView) findViewById(R.id.dialog_add_batch_device_txt_confirm);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mTxtGroup.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_add_batch_device_txt_group) {
            // Opens the group chooser over this dialog; its callback updates the stored id and the
            // group label.
            ChooseOrderListDialog.showDialog(getContext(), 2, new IChooseCallBack() {
                @Override
                public void callback(String groupName, long groupId) {
                    mGroupId = groupId;
                    mTxtGroup.setText(groupName);
                }
            });
        } else if (id == R.id.dialog_add_batch_device_txt_cancel) {
            dismiss();
        } else if (id == R.id.dialog_add_batch_device_txt_confirm) {
            String text = mEdtNum.getText().toString().trim();
            // Empty input counts as 0 and is rejected by the toast below; "5" passes 5 on.
            int num = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
            if (num <= 0) {
                ToastUtils.showLong(getContext().getString(R.string.add_batch_device_num_empty));
                return;
            }
            mCallBack.addBatchDevice(num, mGroupId);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static reference lets the next showDialog create a dialog bound to its new
        // context and callback.
        sDialog = null;
    }
}
