/*
 * Copies the selected orders to the clipboard synchronously, one line per order. It then shows a
 * toast, posts BatchExecutedSuccessEvent on EventBus and dismisses the small loading dialog.
 */
package com.gallelia.ddy.ui.batch.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.batch.event.BatchExecutedSuccessEvent;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BatchCopyInfoOperator extends BatchOperator {


    public BatchCopyInfoOperator(List<OrderInfoRespone> selectedList) {
        super(selectedList);
    }

    @Override
    public void execute() {
        StringBuilder sb = new StringBuilder();
        for (OrderInfoRespone orderInfoRespone : selectedList) {
            // Each line reads OrderId(PhoneName) followed by a newline, so order 1024 on phone A
            // gives 1024(A). The %d conversion needs an integral OrderId. An empty selection
            // copies an empty string but still posts the event.
            sb.append(String.format("%d(%s)\n",
                    orderInfoRespone.OrderId, orderInfoRespone.PhoneName));
        }
        ClipboardManager cm = (ClipboardManager) Utils.getApp()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", sb.toString());
        cm.setPrimaryClip(mClipData);
        ToastUtils.showShort(R.string.batch_manage_notice_copy);
        EventBus.getDefault().post(new BatchExecutedSuccessEvent());

        CommSmallLoadingDialog.dismissDialog();
    }

    /**
     * Left empty because execute already posts the completion event and closes the dialog itself.
     */
    @Override
    protected void executeSuccess() {

    }
}
