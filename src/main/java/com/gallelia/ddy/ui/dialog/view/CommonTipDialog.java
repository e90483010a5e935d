/*
 * Shows a confirm or cancel tip dialog with an optional title and message, reporting the chosen
 * button to an ICommonTipCallBack and then closing. Title and message can be set before or after
 * the views exist: the setters store the text, and initView applies the stored values once it
 * binds the views.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

public class CommonTipDialog extends CommonDialog {

    private TextView mTxtConfirm;
    private TextView mTxtCancle;
    private Context mContext;
    private ICommonTipCallBack mCallBack;
    /**
     * Null keeps the layout's default text; initView applies only non-null values.
     */
    private String mTipText = null;
    private String mTitleText = null;
    private TextView mTxtTitle;
    private TextView mTxtMsg;

    public CommonTipDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void initView() {
        setContentView(R.layout.dialog_reset_tip);
        mTxtTitle = (TextView) findViewById(R.id.tv_tip_title);
        mTxtMsg = (TextView) findViewById(R.id.dialog_msg);
        mTxtConfirm = (TextView) findViewById(R.id.dialog_closed_confirm);
        mTxtCancle = (TextView) findViewById(R.id.dialog_closed_cancel);
        if (mTipText != null) {
            mTxtMsg.setText(mTipText);
        }
        if (mTitleText != null) {
            mTxtTitle.setText(mTitleText);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // setConfirmCallback must be called before any button is tapped; the callback runs before
        // the dialog closes.
        mTxtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onCancel();
                dismiss();
            }
        });

        mTxtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onOK();
                dismiss();
            }
        });
    }

    public void setConfirmCallback(ICommonTipCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Before initView binds the title view, the text is only stored and applied later; after that,
     * it is shown at once.
     */
    public void setTipTitle(String tipTitle) {
        this.mTitleText = tipTitle;
        if (mTxtTitle != null) {
            mTxtTitle.setText(tipTitle);
        }
    }

    public void setTipText(String tipText) {
        this.mTipText = tipText;
        if (mTxtMsg != null) {
            mTxtMsg.setText(tipText);
        }
    }
}
