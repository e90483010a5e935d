/*
 * Declares model, presenter and view roles for patching orders and pushing patches to devices: the
 * model's patchOrder and pushPatch report PatchResponse lists through ModelListener, while the
 * view shows an order list via setList and patch outcomes via setPatchStatus. Model and presenter
 * both expose destory for teardown.
 */
package com.gallelia.ddy.ui.my.contract;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.my.bean.response.PatchResponse;

import java.util.List;

public interface PatchDeviceContract {
    interface iModel {
        void patchOrder(List<Long> orderIdList, ModelListener listener);

        void pushPatch(List<String> deviceCodeList,List<Long> orderIdList, ModelListener listener);

        interface ModelListener {
            void completed(List<PatchResponse> response);
        }
        void destory();
    }

    interface IPresenter {
        void patchOrder(List<Long> orderIdList);

        void pushPatch(List<String> deviceCodeList,List<Long> orderIdList);

        void destory();

        void getList();
    }

    interface IView {

        void setList(List<OrderInfoRespone> response);

        void setPatchStatus(List<PatchResponse> response);
    }
}
