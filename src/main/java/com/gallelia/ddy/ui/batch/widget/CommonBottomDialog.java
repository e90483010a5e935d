/*
 * Bottom-sheet dialog with a title, a message and negative and positive buttons, used as the base
 * for batch prompts. The constructor stores the listener and then calls initLayout, which
 * subclasses may override to fill the text after calling super. Both buttons report the dialog and
 * the clicked view to the one OnClickListener.
 */
package com.gallelia.ddy.ui.batch.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddyun.R;

@SuppressWarnings("ALL")
public class CommonBottomDialog extends BottomSheetDialog {
    private OnClickListener onClickListener;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvNegative;
    private TextView tvPositive;


    public interface OnClickListener {
        void onClickNegative(CommonBottomDialog commonBottomDialog, View v);

        void onClickPositive(CommonBottomDialog commonBottomDialog, View v);
    }

    public CommonBottomDialog(@NonNull Context context, OnClickListener onClickListener) {
        super(context);
        // Assigned before initLayout so the listener is already set when the click handlers are
        // wired; the handlers call it without a null check, so a non-null listener is expected.
        this.onClickListener = onClickListener;
        initLayout();
    }

    protected void initLayout() {
        setContentView(R.layout.bottom_dialog_tip);

        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_msg);

        tvNegative = findViewById(R.id.tv_negative);
        tvPositive = findViewById(R.id.tv_positive);


        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickNegative(CommonBottomDialog.this, v);
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickPositive(CommonBottomDialog.this, v);
            }
        });
    }

    /**
     * This String overload writes into the layout's own title view, not the window title set by
     * Dialog.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }
}
