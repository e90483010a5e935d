/*
 * Turns view actions into model requests, and model replies into view updates or toasts.
 * queryDeviceOrders fills a request by type and routes its reply through one shared listener
 * field. setDebugOrder builds its request and handles the reply in a listener made for each call.
 * A reply counts as success only when its code is 1, and destory hands teardown to the model.
 */
package com.zalrezo.ddyun.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.bean.request.QueryOrderIdsOrDeiceIdsRequestInfo;
import com.zalrezo.ddyun.bean.request.SetDebugOrderRequestInfo;
import com.zalrezo.ddyun.bean.response.QueryOrderIdsOrDeiceIdsResponseInfo;
import com.zalrezo.ddyun.contract.HuaweiListActivityContract;
import com.zalrezo.ddyun.model.HuaweiListActivityModel;
import com.gallelia.ddy.ui.my.presenter.AmendNickDialogPresenter;

import java.util.List;

public class HuaweiListActivityPresenter implements HuaweiListActivityContract.IPresenter {

    public HuaweiListActivityModel mModel;
    public HuaweiListActivityContract.IView mIView;

    public HuaweiListActivityPresenter(HuaweiListActivityContract.IView view) {
        mIView = view;
        mModel = new HuaweiListActivityModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void queryDeviceOrders(int type, String orderIdsOrDeiceIds) {
        QueryOrderIdsOrDeiceIdsRequestInfo deviceOrdersRequestInfo = new QueryOrderIdsOrDeiceIdsRequestInfo();
        // Type 1 puts the string in DeviceCodes and type 2 puts it in OrderIds; any other type
        // sends the request with neither field set.
        if (type == 1){
            deviceOrdersRequestInfo.DeviceCodes = orderIdsOrDeiceIds;
        }
        if (type == 2){
            deviceOrdersRequestInfo.OrderIds = orderIdsOrDeiceIds;
        }
        mModel.loadToSer(deviceOrdersIuiDataListener, deviceOrdersRequestInfo);
    }

    @Override
    public void setDebugOrder(long orderId, String ipport, int serverType) {

        SetDebugOrderRequestInfo setDebugOrderRequestInfo = new SetDebugOrderRequestInfo();
        // EffectiveTimes is fixed at 10, matching the 10-minute expiry quoted in the success
        // toast.
        setDebugOrderRequestInfo.EffectiveTimes = 10;
        setDebugOrderRequestInfo.OrderId = orderId;
        // An empty ipport means clear (2) and anything else means set (1), and ipport must not be
        // null because isEmpty is called on it. Example: orderId 42 with "" sends SetOrDelete 2
        // and, on success, toasts that the assignment for order 42 has expired.
        setDebugOrderRequestInfo.SetOrDelete = ipport.isEmpty() ? 2 : 1;
        setDebugOrderRequestInfo.ESIP = ipport;
        setDebugOrderRequestInfo.ServerType = serverType;

        mModel.setDebugOrder(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<String> baseResultWrapper = (BaseResultWrapper<String>) o;
                if (baseResultWrapper != null) {
                    if (baseResultWrapper.code == 1) {

                        if (ipport.isEmpty()){
                            ToastUtils.showLong(String.format("%d订单，指定编码，已失效", orderId));
                        }else {
                            ToastUtils.showLong(String.format("%d订单，已指定编码%s(%d)，10分钟后失效", orderId, ipport, serverType));
                        }
                    } else {
                        // A non-1 code goes into this listener's own error path, so the server
                        // message shows as a short toast; a null wrapper shows nothing.
                        uiDataError(new Exception(baseResultWrapper.msg));
                    }
                }
            }

            @Override
            public void uiDataError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }, setDebugOrderRequestInfo);
    }

    /**
     * Instance field initializers run before the constructor body, so this listener exists before
     * any query can use it.
     */
    private IUIDataListener deviceOrdersIuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object o) {
            BaseResultWrapper<List<QueryOrderIdsOrDeiceIdsResponseInfo>> baseResultWrapper = (BaseResultWrapper<List<QueryOrderIdsOrDeiceIdsResponseInfo>>) o;
            if (baseResultWrapper != null && baseResultWrapper.code == 1) {
                CLog.d(AmendNickDialogPresenter.class.getSimpleName(), "获取设备号或者订单号成功！");
                List<QueryOrderIdsOrDeiceIdsResponseInfo> deviceOrders = baseResultWrapper.data;
                mIView.updateDeviceOrders(deviceOrders);
            } else {
                if (baseResultWrapper != null && !TextUtils.isEmpty(baseResultWrapper.msg)) {
                    ToastUtils.showLong(baseResultWrapper.msg);
                }

                // Both checks can fire: a code-4 reply that carries a message shows the message as
                // a toast and also reports the no-data state to the view.
                if (baseResultWrapper != null && baseResultWrapper.code == 4){
                    mIView.failed("无数据");
                }
                }
        }

        @Override
        public void uiDataError(Exception e) {
            CLog.d(AmendNickDialogPresenter.class.getSimpleName(), "获取设备号或者订单号异常！");
            mIView.failed("获取设备号或者订单号失败！");
        }
    };

    @Override
    public void destory() {

        mModel.destory();

    }
}
