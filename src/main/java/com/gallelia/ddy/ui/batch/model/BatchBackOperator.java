/*
 * Batch operator that presses the back key on each selected device through its parent's per-device
 * key flow.
 */
package com.gallelia.ddy.ui.batch.model;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import java.util.List;

public class BatchBackOperator extends BatchAndroidKeyOperator {


    public BatchBackOperator(List<OrderInfoRespone> selectedList) {
        // Android back key code
        super(selectedList, 4);
    }

}
