/*
 * Forwards patch-code and order requests to two models and hands each response list to its own
 * view method: PatchModel results go to setPatch and PatchDeviceModel results go to setOrder.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.gallelia.ddy.ui.my.bean.response.PatchResponse;
import com.gallelia.ddy.ui.my.contract.PatchContract;
import com.gallelia.ddy.ui.my.contract.PatchDeviceContract;
import com.gallelia.ddy.ui.my.model.PatchDeviceModel;
import com.gallelia.ddy.ui.my.model.PatchModel;

import java.util.List;

/**
 * 设备补丁列表
 **/

public class PatchPresenter implements PatchContract.IPresenter {

    private PatchContract.IView iView;
    private PatchModel mModel = new PatchModel();
    private PatchDeviceModel mDeviceModel = new PatchDeviceModel();

    public PatchPresenter(PatchContract.IView iView) {
        this.iView = iView;
    }

    @Override
    public void patchCode(List<String> patchCodes) {
        mModel.patchCode(patchCodes, new PatchContract.iModel.ModelListener() {
            @Override
            public void completed(List<PatchResponse> responses) {
                iView.setPatch(responses);
            }

        });
    }

    @Override
    public void patchOrder(List<Long> orderIds) {
        // Uses the same PatchDeviceModel.patchOrder call as the device presenter, but reports to
        // setOrder instead of setPatchStatus.
        mDeviceModel.patchOrder(orderIds, new PatchDeviceContract.iModel.ModelListener() {

            @Override
            public void completed(List<PatchResponse> responses) {
                iView.setOrder(responses);
            }
        });
    }

    @Override
    public void destory() {
        // Both models are released, just as both were created along with the presenter.
        mModel.destory();
        mDeviceModel.destory();
    }
}
