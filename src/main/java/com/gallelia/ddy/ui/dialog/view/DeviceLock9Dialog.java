/*
 * Shows a full-screen dialog holding a pattern-lock view that reports to the caller's
 * IDeviceLock9View callback. Each showDialog first dismisses any current instance, so at most one
 * is shown and it carries the latest context and callback. Back closes the dialog. Forgot password
 * opens a reset screen only when the login manager has a phone number.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.activity.DeviceLockForgetPwdActivity;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;
import com.gallelia.ddy.ui.my.view.DeviceLock9View;

public class DeviceLock9Dialog extends CommonDialog {

    public static DeviceLock9Dialog sDeviceLock9Dialog;

    private Context mContext;
    private IDeviceLock9View mIDeviceLock9View;//回调

    private TextView mTxtBack;  //返回
    private TextView mTxtForgetPwd; //忘记图案密码
    private DeviceLock9View mDeviceLock9View;

    public static DeviceLock9Dialog showDialog(Context context, IDeviceLock9View IDeviceLock9View) {
        // Because dismiss nulls the shared field, the null check below always passes and every
        // call builds a new dialog.
        dissmissDialog();
        if (sDeviceLock9Dialog == null) {
            sDeviceLock9Dialog = new DeviceLock9Dialog(context, IDeviceLock9View);
        }
        sDeviceLock9Dialog.show();
        return sDeviceLock9Dialog;
    }

    public DeviceLock9Dialog(Context context, IDeviceLock9View IDeviceLock9View) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.mIDeviceLock9View = IDeviceLock9View;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_device_lock9);
        mTxtBack = (TextView) findViewById(R.id.dialog_device_lock9_txt_back);
        mTxtForgetPwd = (TextView) findViewById(R.id.dialog_device_lock9_txt_forget_pwd);
        mDeviceLock9View = (DeviceLock9View) findViewById(R.id.dialog_device_lock9_view);
        // The lock view gets the callback and context directly; this dialog does not handle
        // pattern results itself.
        mDeviceLock9View.setCallBack(mIDeviceLock9View, mContext);
    }

    @Override
    public void initData() {

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Clearing the decor view's padding lets the match-parent width and height below reach the
        // screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //去掉padding
        lp.width = WindowManager.LayoutParams.FILL_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.FILL_PARENT; //设置高度
        dialogWindow.setAttributes(lp); //设置属性
    }

    @Override
    public void initListener() {
        mTxtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog();
            }
        });
        mTxtForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_phoneNumber = LoginManager.getInstance().getPhoneNumber();
                // With no phone number on record, a toast is shown in place of the reset screen.
                if (!TextUtils.isEmpty(str_phoneNumber)) {
                    DeviceLockForgetPwdActivity.toDeviceLockForgetPwdActivity(mContext);
                } else {
                    ToastUtils.showLong(mContext.getString(R.string.no_bing_phone_please_bing_please));
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field lets showDialog build a fresh instance next time.
        sDeviceLock9Dialog = null;
    }

    public static void dissmissDialog() {
        if (sDeviceLock9Dialog != null) {
            sDeviceLock9Dialog.dismiss();
        }
    }
}
