/*
 * Redeems an exchange code for the logged-in user. On success it either routes the resulting card
 * to a device picker or refreshes the user profile. load remembers the code in mCode because the
 * success callback later needs it to open the device dialog. The data of a code 1 reply is cast to
 * ExchangeCardResponeInfo. When ExchangeDeviceDialog.isForDevice accepts it, that dialog takes
 * over and the profile refresh is skipped.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.my.bean.request.ExchangeCardRequestInfo;
import com.gallelia.ddy.ui.my.bean.response.ExchangeCardResponeInfo;
import com.gallelia.ddy.ui.my.contract.ExchangeCardDialogContract;
import com.gallelia.ddy.ui.my.dialog.ExchangeDeviceDialog;
import com.gallelia.ddy.ui.my.model.ExchangeCardDialogModel;

/**
 * 兑换码兑换卡券P层
 */
public class ExchangeCardDialogPresenter implements ExchangeCardDialogContract.IPresenter {
    private ExchangeCardDialogContract.IView mIView;
    private ExchangeCardDialogModel mModel;
    /**
     * Holds the code from the latest load; a second load made before the first reply arrives
     * overwrites it.
     */
    private String mCode;

    public ExchangeCardDialogPresenter(ExchangeCardDialogContract.IView IView) {
        this.mIView = IView;
        mModel = new ExchangeCardDialogModel();
    }

    @Override
    public void load(String redeemCode) {
        ExchangeCardRequestInfo info = new ExchangeCardRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.ExchangeCode = redeemCode;
        mCode = redeemCode;
        mModel.loadToSer(iuiDataListener, info);
    }

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
            if (null != resultWrapper && resultWrapper.code == 1) {
                CLog.d(ExchangeCardDialogPresenter.class.getSimpleName(), "兑换成功！");
                // The view hears of success before the card is examined, whichever branch follows.
                mIView.success(resultWrapper.msg);
                ExchangeCardResponeInfo card = (ExchangeCardResponeInfo) resultWrapper.data;
                if (ExchangeDeviceDialog.isForDevice(card)) {
                    // 月卡要兑换到一台云手机里：选择云手机
                    ExchangeDeviceDialog.showDialog(mIView.getMyContext(), mCode, card);
                    // Returning here skips the profile refresh below for device cards.
                    return;
                }
                // 卡券数量变了，重新获取用户信息
                new LoginActivityModel(mIView.getMyContext()).requestUserInfoToSer(LoginManager.getInstance().getUCID());
            } else {
                mIView.failed(null == resultWrapper ? "" : resultWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(ExchangeCardDialogPresenter.class.getSimpleName(), "兑换异常！");
            // Every exception is reported with the same timeout text, whatever its actual cause.
            mIView.failed("兑换超时!");
        }
    };

    @Override
    public void destory() {
        mModel.destory();
    }
}
