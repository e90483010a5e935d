/*
 * The presenter takes a local picture path and passes it to the model together with a request
 * object and a listener for the result. The view interface declares no methods.
 */
package com.gallelia.ddy.ui.my.contract;

import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.my.bean.request.AmendHeadRequestInfo;

/**
 * 个人中心的V、P与M
 */
public interface PersonalCenterActivityContract {
    interface IView {
    }

    interface IPresenter {
        /**
         * 上传新头像
         */
        void load(String picPath);

        void destory();
    }

    interface Imodel {
        void loadToSer(IUIDataListener iuiDataListener, AmendHeadRequestInfo info, String picPath);

        void destory();
    }
}
