/*
 * Defines the network-check contract: status codes a model hands to ImListener.onImFail, presenter
 * and model methods that probe a host, and upload of a NetworkCheckRequestInfo report, where the
 * model's upload also takes an IUIDataListener.
 */
package com.gallelia.ddy.ui.measure.contract;

import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.ui.measure.bean.NetworkCheckRequestInfo;

/**
 * 网络检测接口
 */
public interface MeasureContract {
    public static final int NO_IP = 0;//没有IP
    public static final int NO_PING = 1;//ping 超时
    public static final int NO_TELNET = 2;//ping正常   telnet失败

    interface IView {
    }

    interface IPresenter extends IBasePresenter {
        void checkTelNet(String url, IModel.ImListener iml);

        void postNetworkCheck(NetworkCheckRequestInfo info);
    }

    interface IModel {
        void checkTelNet(String url, IModel.ImListener iml);

        void postNetworkCheck(NetworkCheckRequestInfo info, IUIDataListener listener);

        /**
         * MeasureDialog maps NO_TELNET to a telnet error type and any other code to a ping error
         * type.
         */
        interface ImListener {
            void onImFail(int type);

            void onSuccess(String s);
        }
    }
}
