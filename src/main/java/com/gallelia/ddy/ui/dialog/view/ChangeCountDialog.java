/*
 * Offers three actions in a dialog: open the buy URL passed to showDialog, open the change-rule
 * page whose URL comes from PresetManger, or cancel. A single static instance is reused regardless
 * of context until dismissed, and each showDialog call overwrites its buyUrl before showing it.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

public class ChangeCountDialog extends CommonDialog implements View.OnClickListener {
    private TextView tvCancel;
    private TextView tvOk;
    private static ChangeCountDialog dialog;
    private String buyUrl;
    private TextView tvRule;

    public static ChangeCountDialog showDialog(Context context,String buyUrl) {
        if (dialog == null) {
            dialog = new ChangeCountDialog(context);
        }
        dialog.buyUrl = buyUrl;
        dialog.show();
        return dialog;
    }

    private ChangeCountDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        // The back key cancels the dialog, but a touch outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == tvCancel.getId()) {
            dissmissDialog();
        } else if(v.getId() == tvOk.getId()) {
            // An empty buyUrl opens nothing, yet the dialog still closes.
            if (!TextUtils.isEmpty(buyUrl)){
                WXPayEntryActivity.toWXPayEntryActivity(getContext(), buyUrl, "",0);
            }
            dissmissDialog();
        }else if (v.getId() == tvRule.getId()) {
            String gmysj = PresetManger.getInstance().getChangeServiceRuleUrl();
            if (!TextUtils.isEmpty(gmysj)){
                WXPayEntryActivity.toWXPayEntryActivity(getContext(), gmysj, "",0);
            }
        }
    }


    @Override
    public void initView() {
        setContentView(R.layout.dialog_device_nocount);
        this.tvCancel = (TextView) this.findViewById(R.id.btn_cancel);
        this.tvOk = (TextView) this.findViewById(R.id.btn_ok);
        this.tvRule = (TextView) this.findViewById(R.id.text_change_rule);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        this.tvOk.setOnClickListener(this);
        this.tvCancel.setOnClickListener(this);
        this.tvRule.setOnClickListener(this);

    }

    /**
     * Clearing the static field makes the next showDialog create a new instance, possibly for
     * another context.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dialog = null;
    }

    public void dissmissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }



}
