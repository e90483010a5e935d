/*
 * Connects a patch screen to two models: PatchDeviceModel pushes patches or patches orders, and
 * YSJIndextViewModel loads the order list. Both patch calls report through the same view method,
 * setPatchStatus, with the response list the model completes with. getList passes the order list
 * to setList and shows the server's message as a toast on a non-1 reply.
 */
package com.gallelia.ddy.ui.my.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderlistResponeInfo;
import com.gallelia.ddy.ui.my.bean.response.PatchResponse;
import com.gallelia.ddy.ui.my.contract.PatchDeviceContract;
import com.gallelia.ddy.ui.my.model.PatchDeviceModel;
import com.gallelia.ddy.ui.ysj.model.YSJIndextViewModel;

import java.util.List;

/**
 * 设备补丁P层
 **/

public class PatchDevicePresenter implements PatchDeviceContract.IPresenter {

    private PatchDeviceContract.IView iView;
    /**
     * Both models are built at field initialization, before the constructor body runs, and are
     * released together in destory.
     */
    private PatchDeviceModel mModel = new PatchDeviceModel();
    private YSJIndextViewModel mDeviceModel = new YSJIndextViewModel();

    public PatchDevicePresenter(PatchDeviceContract.IView iView) {
        this.iView = iView;
    }

    @Override
    public void pushPatch(List<String> patchCodes, List<Long> orderIds) {
        // The response list arrives through completed and goes to the view unchanged; this
        // presenter adds no error handling of its own.
        mModel.pushPatch(patchCodes, orderIds, new PatchDeviceContract.iModel.ModelListener() {
            @Override
            public void completed(List<PatchResponse> responses) {
                iView.setPatchStatus(responses);
            }
        });
    }

    @Override
    public void patchOrder(List<Long> orderIds) {
        mModel.patchOrder(orderIds, new PatchDeviceContract.iModel.ModelListener() {

            @Override
            public void completed(List<PatchResponse> responses) {
                iView.setPatchStatus(responses);
            }
        });
    }

    @Override
    public void getList() {
        // A successful reply without data leaves the view unchanged, and transport errors are only
        // printed.
        mDeviceModel.sendGetRequest(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BaseResultWrapper<OrderlistResponeInfo> resultWrapper = (BaseResultWrapper<OrderlistResponeInfo>) object;
                if (null != resultWrapper && resultWrapper.code == 1) {
                    if (null != resultWrapper.data) {
                        List<OrderInfoRespone> infolist = resultWrapper.data.getOrderList();
                        iView.setList(infolist);

                    }
                } else if (null != resultWrapper && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                exception.printStackTrace();
            }
        }, 2, -1L);
    }

    @Override
    public void destory() {
        mModel.destory();
        mDeviceModel.destory();
    }
}
