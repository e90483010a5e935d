/*
 * Batch operator that presses the home key on each selected device through its parent's per-device
 * key flow.
 */
package com.gallelia.ddy.ui.batch.model;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import java.util.List;

public class BatchHomeOperator extends BatchAndroidKeyOperator {


    public BatchHomeOperator(List<OrderInfoRespone> selectedList) {
        // Android home key code
        super(selectedList, 3);
    }

}
