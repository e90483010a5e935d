/*
 * Shows one order notice, with its time and content, or an empty-state layout when there is
 * nothing to show. initData picks the state from the info given at construction. The close icon,
 * back press and outside touch all dismiss the dialog. One shared instance is kept per context.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.TimeUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;

/**
 * 公告弹出
 */
public class OrederNoticeDialog extends CommonDialog {
    public static OrederNoticeDialog orederLogDialog;
    private Context mContext;
    private TextView mTime;
    private TextView mContent;
    private ImageView mImgClose;
    private LinearLayout mLlaNotMsg;
    /**
     * Fixed at construction and may be null.
     */
    private OrderNoticeInfo info;
    /**
     * If an instance already exists for this context, it is shown again with the info it was built
     * with, and this call's info is not used.
     */
    public static OrederNoticeDialog showDialog(Context context, OrderNoticeInfo info) {
        if (orederLogDialog == null || orederLogDialog.mContext != context) {
            orederLogDialog = new OrederNoticeDialog(context, info);
        }
        orederLogDialog.show();
        return orederLogDialog;
    }

    public OrederNoticeDialog(Context context, OrderNoticeInfo info) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.info = info;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_ordernotice);
        mTime = (TextView) findViewById(R.id.dialog_ordernotice_time);
        mContent = (TextView) findViewById(R.id.dialog_ordernotice_content);
        mImgClose = (ImageView) findViewById(R.id.pop_close_icon);
        mLlaNotMsg = (LinearLayout) findViewById(R.id.dialog_order_notice_lla_no_msg);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The empty state appears when info is null, or when it has neither a time nor content; a
        // zero time with text still shows the content.
        if (info == null || (info.getTime() == 0 && TextUtils.isEmpty(info.getContent()))) {
            mTime.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mLlaNotMsg.setVisibility(View.VISIBLE);
        } else {
            // A zero time leaves the time view holding what the layout gives it, rather than
            // formatting 0.
            if (info.getTime() != 0) {
                // The time is taken as seconds, so 90 becomes 90000 ms; the long literal makes the
                // product long, so large values cannot overflow int.
                String time = TimeUtils.millis2String(info.getTime() * 1000L);
                mTime.setText(time);
            }
            // Content is set even when empty if the time is nonzero.
            mContent.setText(info.getContent());
            mLlaNotMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field makes the next showDialog build a new dialog with fresh info.
        orederLogDialog = null;
    }

    public static void dissmissDialog() {
        if (orederLogDialog != null) {
            orederLogDialog.dismiss();
        }
    }
}
