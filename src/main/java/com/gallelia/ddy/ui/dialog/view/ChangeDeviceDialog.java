/*
 * Offers two ways to replace a faulty device, building a new dialog on each showDialog call. Every
 * button closes the dialog first; the manual button then calls onOK, the auto button onCancel, and
 * the close button calls neither.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

/**
 * 更换故障设备的方式：onOK 保留数据更换，onCancel 直接更换，关闭则不换
 */
public class ChangeDeviceDialog extends CommonDialog implements View.OnClickListener {
    private ICommonTipCallBack mCallBack;
    private TextView mTxtManual;
    private TextView mTxtAuto;
    private TextView mTxtClose;

    public static ChangeDeviceDialog showDialog(Context context, ICommonTipCallBack callBack) {
        ChangeDeviceDialog dialog = new ChangeDeviceDialog(context, callBack);
        dialog.show();
        return dialog;
    }

    public ChangeDeviceDialog(Context context, ICommonTipCallBack callBack) {
        super(context, R.style.NoTitleDialog);
        this.mCallBack = callBack;
        // A tap outside does not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_change_device);
        mTxtManual = (TextView) findViewById(R.id.dialog_change_device_txt_manual);
        mTxtAuto = (TextView) findViewById(R.id.dialog_change_device_txt_auto);
        mTxtClose = (TextView) findViewById(R.id.dialog_change_device_txt_close);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mTxtManual.setOnClickListener(this);
        mTxtAuto.setOnClickListener(this);
        mTxtClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means a callback that opens another dialog does so after
        // this one is gone.
        dismiss();
        if (v.getId() == R.id.dialog_change_device_txt_manual) {
            mCallBack.onOK();
        } else if (v.getId() == R.id.dialog_change_device_txt_auto) {
            mCallBack.onCancel();
        }
    }
}
