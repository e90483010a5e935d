/*
 * Groups three roles. IView covers welfare result callbacks, hiding a toast, a batch dialog and a
 * context. IModel covers get, add and start requests that report to an IUIDataListener. IPresenter
 * extends IBasePresenter with welfare, countdown, extend-service and start operations.
 */
package com.gallelia.ddy.ui.ysj.contract;

import android.content.Context;

import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;

/**
 * YSJIndextviewContract
 * 云手机界面
 */
public interface YSJIndextviewContract {
    
    interface IView {

        void getWelfareSuccess();

        void getWelfareFailed();

        void hideWelfareToast();

        void showBatchDialog(ExtendInfo info);

        Context getMyContext() ;
    }
    
    interface IModel {


        void sendGetRequest(IUIDataListener iuiDataListener, int pageIndex, long orderID);

        void sendGetAddRequest(IUIDataListener iuiDataListener);


        void sendStartRequest(IUIDataListener iuiDataListener, long orderID);
    }
    
    interface IPresenter extends IBasePresenter {


        void loadGetNewUserWelfare();

        void cancelCountDownAndHideWelfareToast() ;

        void startCountDown();

        void requestExtendService(UserInfo mUserInfo);


        void setStart(int start);
    }
}
