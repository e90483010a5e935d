/*
 * Shows a cloud phone's log entries as one block of text. The constructor stores the list and the
 * order info. initData, run once from CommonDialog.onCreate, builds the title from the order id
 * parts and the body from each entry's time and content. The close text is the one dismiss control
 * wired here.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.TimeUtils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.ysj.bean.respone.HookLogInfo;

import java.util.List;

/**
 * 一台云手机的运行日志（时间 + 内容），没有日志时显示空提示
 */
public class OrederLogDialog extends CommonDialog {
    /**
     * Kept by reference but read only once, in initData, so later changes to the list are not
     * shown.
     */
    private List<HookLogInfo> mLogs;
    private OrderInfoRespone mOrderInfo;
    private TextView mTxtTitle;
    private TextView mTxtContent;
    private TextView mTxtClose;

    public static OrederLogDialog showDialog(Context context, List<HookLogInfo> logs, OrderInfoRespone orderInfo) {
        OrederLogDialog dialog = new OrederLogDialog(context, logs, orderInfo);
        dialog.show();
        return dialog;
    }

    public OrederLogDialog(Context context, List<HookLogInfo> logs, OrderInfoRespone orderInfo) {
        super(context, R.style.NoTitleDialog);
        this.mLogs = logs;
        this.mOrderInfo = orderInfo;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_order_log);
        mTxtTitle = (TextView) findViewById(R.id.dialog_order_log_txt_title);
        mTxtContent = (TextView) findViewById(R.id.dialog_order_log_txt_content);
        mTxtClose = (TextView) findViewById(R.id.dialog_order_log_txt_close);
    }

    @Override
    public void initData() {
        // Without order info, the title keeps whatever the layout sets.
        if (mOrderInfo != null) {
            mTxtTitle.setText(getContext().getString(R.string.order_log_title, mOrderInfo.OrderIdPrefix + mOrderInfo.OrderIdSuffix));
        }
        // A null list and an empty list both show the empty hint.
        if (mLogs == null || mLogs.isEmpty()) {
            mTxtContent.setText(R.string.order_log_empty);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (HookLogInfo log : mLogs) {
            // CreateTime is taken as seconds and scaled to milliseconds, so 90 becomes 90,000 ms.
            // The long literal keeps the product in long, so even an int field above 2,147,483
            // won't overflow. Entries are separated by a blank line.
            sb.append(TimeUtils.millis2String(log.CreateTime * 1000L)).append('\n').append(log.Content).append("\n\n");
        }
        // trim removes the blank line left after the last entry.
        mTxtContent.setText(sb.toString().trim());
    }

    @Override
    public void initListener() {
        mTxtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
