/*
 * Sends the Android app-switch key to each selected order through the key-sending base operator.
 */
package com.gallelia.ddy.ui.batch.model;

import android.view.KeyEvent;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

import java.util.List;

public class BatchSwitchAppOperator extends BatchAndroidKeyOperator {

    public BatchSwitchAppOperator(List<OrderInfoRespone> selectedList) {
        super(selectedList, KeyEvent.KEYCODE_APP_SWITCH);
    }

}
