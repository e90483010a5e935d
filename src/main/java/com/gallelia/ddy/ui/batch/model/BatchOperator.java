/*
 * Base for batch actions over a list of selected orders. Subclasses implement execute to start the
 * work and executeSuccess to finish it, and they share the helpers that close the loading dialog
 * and show the success toast.
 */
package com.gallelia.ddy.ui.batch.model;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;

import java.util.List;

public abstract class BatchOperator {

    protected List<OrderInfoRespone> selectedList;

    public BatchOperator(List<OrderInfoRespone> selectedList) {
        this.selectedList = selectedList;
    }

    public abstract void execute();


    protected void dismissDialog() {
        CommSmallLoadingDialog.dismissDialog();
    }

    protected abstract void executeSuccess();


    protected void toastSuccess() {
        ToastUtils.showShort(R.string.batch_operator_execute_success);
    }
}
