/*
 * Sends text to the clipboard of the device for a given order and reports the outcome to the user
 * with a short toast; start and destory do nothing.
 */
package com.gallelia.ddy.ui.clipboard.presenter;

import com.base.download.util.Log;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.gallelia.ddy.ui.clipboard.contract.ClipboardContract;

public class ClipboardPresenter implements ClipboardContract.IPresenter {
    @Override
    public void setToClipboard(DdyOrderInfo ddyOrderInfo, String content) {
        // The call returns at once; the toast appears only when the command helper calls back.
        DdyDeviceCommandHelper.getInstance().setClipBoard(ddyOrderInfo, content, new DdyDeviceCommandContract.Callback<Integer>() {
            @Override
            public void success(Integer obj) {
                ToastUtils.showShort("复制成功，去云机内粘贴");
            }

            @Override
            public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                ToastUtils.showShort("复制失败");
                // The error code and message go only to the log; the user sees just the generic
                // failure toast.
                Log.e("ClipboardPresenter", errcode.toString() + "," + msg);
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void destory() {
    }
}
