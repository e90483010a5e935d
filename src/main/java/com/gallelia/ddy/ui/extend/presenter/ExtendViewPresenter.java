/*
 * Connects an ExtendViewContract view to ExtendViewModel: load asks the model for an order's
 * service list and turns the reply into a view update or a toast. On a successful reply it also
 * copies the pay type of the "PLCZ" entry into the logged-in user's UserInfo. It then saves that
 * object to shared preferences, so the stored user info follows the latest list.
 */
package com.gallelia.ddy.ui.extend.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.ui.extend.contract.ExtendViewContract;
import com.gallelia.ddy.ui.extend.model.ExtendViewModel;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import java.util.List;

/**
 * 描述：扩展业务的P层
 */

public class ExtendViewPresenter implements ExtendViewContract.IPresenter {
    private ExtendViewContract.IView iView;
    private ExtendViewModel model;

    public ExtendViewPresenter(ExtendViewContract.IView iView) {
        this.iView = iView;
        model = new ExtendViewModel();
    }

    @Override
    public void load(long orderID) {
        model.requestExtendInfo(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                // The listener is untyped, so the reply is cast to the wrapper type that the
                // model's TypeToken parses into.
                BaseResultWrapper<List<ExtendInfo>> obj = (BaseResultWrapper<List<ExtendInfo>>) o;
                // Only code 1 counts as success; a null reply or any other code goes to the
                // failure branch.
                if (obj != null && obj.code == 1) {
                    // 请求数据成功
                    LogUtils.iTag(ExtendViewPresenter.class.getSimpleName(), "扩展列表接口请求成功！");
                    // The view gets the list before the pay type is stored.
                    iView.success(obj.data);

                    // 更新批量充值的状态
                    for (ExtendInfo extendInfo : obj.data) {
                        // Only the first "PLCZ" entry is used, because break skips the rest; if
                        // there is none, nothing is saved.
                        if (TextUtils.equals(extendInfo.ServiceCode, "PLCZ")) {
                            UserInfo userInfo = LoginManager.getInstance().getInfo();
                            userInfo.PlczService = extendInfo.SeveicePayType;

                            SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "user_Info", userInfo);
                            break;
                        }
                    }
                } else {
                    // 请求数据失败，提示异常信息
                    LogUtils.eTag(ExtendViewPresenter.class.getSimpleName(), "扩展列表接口请求失败！");
                    // A failed reply whose msg is empty or missing is only logged, with no toast.
                    if (obj != null && !TextUtils.isEmpty(obj.msg)) {
                        ToastUtils.showLong(obj.msg);
                    }
                }
            }

            // Network errors are only logged; the view keeps whatever list it showed before.
            @Override
            public void uiDataError(Exception e) {
                // 请求数据出现异常，提示
                LogUtils.eTag(ExtendViewPresenter.class.getSimpleName(), "扩展列表接口请求异常！");
            }
        }, orderID);
    }
}
