/*
 * Sends month-card exchange and order-list requests for a month-card order screen and turns each
 * reply into a view call. Each request goes through ExchangeDeviceDialogModel with a listener, and
 * a code of 1 in the returned BaseResultWrapper counts as success. The exchange reply goes to a
 * shared listener field, which also refreshes the user's info after a successful exchange. The two
 * list requests build their own listeners.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderlistResponeInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.my.bean.response.ExchangeCardResponeInfo;
import com.gallelia.ddy.ui.my.bean.response.ServicesOrderListRespone;
import com.gallelia.ddy.ui.my.contract.ExchangeDeviceContract;
import com.gallelia.ddy.ui.my.model.ExchangeDeviceDialogModel;

/**
 * 详细月卡订单-兑换云机-Presenter
 */

public class ExchangeDevicePresenter implements ExchangeDeviceContract.IPresenter {

    private ExchangeDeviceContract.IView mIView;
    /**
     * Created in the constructor, so every request method can use it as soon as the presenter
     * exists.
     */
    private ExchangeDeviceDialogModel mModel;

    public ExchangeDevicePresenter(ExchangeDeviceContract.IView IView) {
        this.mIView = IView;
        mModel = new ExchangeDeviceDialogModel();
    }

    /**
     * 请求数据
     **/
    @Override
    public void exchangeMonthCard(long orderID, String redeemCode) {
        // The reply arrives in the shared iuiDataListener field, so every exchange call reports
        // through the same view methods.
        mModel.exchangeMonthCard(iuiDataListener, orderID, redeemCode);
    }

    @Override
    public void getMonthOrderList(int cardType) {
        mModel.getMonthOrderList(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                // The model returns an untyped object, and this cast assumes it wraps an
                // OrderlistResponeInfo.
                BaseResultWrapper<OrderlistResponeInfo> resultWrapper = (BaseResultWrapper<OrderlistResponeInfo>) object;
                if (null != resultWrapper && resultWrapper.code == 1) {
                    CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "订单获取成功！");
                    // A successful reply with no data body still reaches the view, as a null list
                    // rather than as a failure.
                    mIView.setListData(null == resultWrapper.data ? null : resultWrapper.data.getOrderList());
                } else {
                    CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "订单获取失败！");
                    // A null wrapper gives an empty message, so the view always gets a failed call
                    // on this branch.
                    mIView.failed(null == resultWrapper ? "" : resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "订单获取异常！");
                // Transport errors are replaced by a fixed message, so the exception is not passed
                // on to the view.
                mIView.failed("订单获取失败！");
            }
        }, cardType);
    }

    @Override
    public void getServiceOrders(String ServiceCode) {
        mModel.getServiceOrders(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BaseResultWrapper<ServicesOrderListRespone> resultWrapper = (BaseResultWrapper<ServicesOrderListRespone>) object;
                if (null != resultWrapper && resultWrapper.code == 1) {
                    CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "订单获取成功！");
                    // Unlike the month-order path, the whole response body goes to the view,
                    // whether or not it is null.
                    mIView.setServiceOrders(resultWrapper.data);
                } else {
                    CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "订单获取失败！");
                    mIView.failed(null == resultWrapper ? "" : resultWrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "订单获取异常！");
                mIView.failed("订单获取失败！");
            }
        }, ServiceCode);
    }

    /**
     * 请求回调
     **/

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper resultWrapper = (BaseResultWrapper<ExchangeCardResponeInfo>) object;
            if (null != resultWrapper && resultWrapper.code == 1) {
                CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "兑换成功！");
                mIView.success(resultWrapper.msg);
                ExchangeCardResponeInfo responeInfo = (ExchangeCardResponeInfo) resultWrapper.data;
                // After a successful exchange, user info is fetched again for the logged-in UCID
                // using the view's context, so account data can reflect the new card.
                new LoginActivityModel(mIView.getMyContext()).requestUserInfoToSer(LoginManager.getInstance().getUCID());
            } else {
                CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "兑换失败！");
                mIView.failed(null == resultWrapper ? "" : resultWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(ExchangeDevicePresenter.class.getSimpleName(), "兑换异常！");
            mIView.failed("兑换超时!");
        }
    };

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // Releases the model; start does nothing, so this is the only lifecycle hook with any
        // effect.
        mModel.destory();
    }
}
