/*
 * Shows the privacy consent prompt. Its text contains two clickable links that open the
 * user-agreement page and the privacy page, with their URLs taken from PresetManger, in the web
 * activity. One instance is held in a static field from creation until dismissal. Both buttons
 * dismiss the dialog first and then report onOK or onCancel.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.SpanUtils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

/**
 * @describe 应用隐私弹窗
 */
public class PrivacyDialog extends CommonDialog implements View.OnClickListener {

    private ICommonTipCallBack mCallBack;
    /**
     * Non-null only between showDialog creating an instance and that instance being dismissed.
     */
    private static PrivacyDialog dialog;
    private TextView tvOk,tvCancel,tvTip;

    public static PrivacyDialog showDialog(Context context, ICommonTipCallBack callBack) {
        if (dialog == null) {
            dialog = new PrivacyDialog(context);
        }
        dialog.mCallBack = callBack;
        dialog.show();
        return dialog;
    }

    /**
     * The constructor is private, so showDialog is the only way to create the dialog. Because it
     * cannot be cancelled, the back key and outside taps do not close it, and the user must press
     * a button.
     */
    private PrivacyDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvOk.getId()) {
            // Dismissing before the callback nulls the static field, so a callback that calls
            // showDialog again gets a fresh instance.
            dissmissDialog();
            if (mCallBack != null) mCallBack.onOK();
        } else if (v.getId() == tvCancel.getId()) {
            dissmissDialog();
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_privacy);
        tvTip = findViewById(R.id.app_notice_pop_info_detail);
        tvOk = findViewById(R.id.btn_ok);
        tvCancel = findViewById(R.id.btn_cancel);

        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // When no agreement URL is configured, the tap does nothing and the dialog stays
                // open.
                String webUrl = PresetManger.getInstance().getAgreeMentPage();
                if (!TextUtils.isEmpty(webUrl)) {
                    WXPayEntryActivity.toWXPayEntryActivity(getContext(), webUrl, getContext().getString(R.string.user_deal), 0);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn in a fixed blue with no underline, replacing the default link
                // style.
                ds.setColor(Color.parseColor("#699BFF"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String webUrl = PresetManger.getInstance().getPrivacyPage();
                if (!TextUtils.isEmpty(webUrl)) {
                    WXPayEntryActivity.toWXPayEntryActivity(getContext(), webUrl, getContext().getString(R.string.app_privacy_statement), 0);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#699BFF"));
                ds.setUnderlineText(false);
            }
        };

        // SpanUtils applies setClickSpan to the segment appended just before it. Here the second
        // segment opens the user agreement and the fourth opens the privacy page, while the others
        // are plain text.
        SpanUtils.with(tvTip)
                .append(getContext().getString(R.string.app_notice_pop_info_detail1))
                .append(getContext().getString(R.string.app_notice_pop_info_detail2))
                .setClickSpan(userSpan)
                .append(getContext().getString(R.string.app_notice_pop_info_detail3))
                .append(getContext().getString(R.string.app_notice_pop_info_detail4))
                .setClickSpan(privacySpan)
                .append(getContext().getString(R.string.app_notice_pop_info_detail5))
                .create();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // tvOk and tvCancel are assigned in initView, which therefore has to run before this
        // method.
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }


    @Override
    public void dismiss() {
        // Clearing the static field makes the next showDialog build a new dialog instead of
        // reusing this one.
        super.dismiss();
        dialog = null;
    }

    public static void dissmissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
