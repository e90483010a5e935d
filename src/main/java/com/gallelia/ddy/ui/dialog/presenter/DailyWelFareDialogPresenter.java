/*
 * Presenter for the daily welfare dialog. It asks the model to fetch the day's welfare status or
 * to claim it, shows a loading state while it waits, and turns each reply into a view state. Two
 * listener fields handle the replies, and both hide the loading state first, whether the call
 * succeeded or failed. A fetch reply chooses between the already-received view and the ad image
 * from the preset config. A claim reply chooses between the success view and the no-device view.
 */
package com.gallelia.ddy.ui.dialog.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.dialog.contract.DailyWelFareDialogContract;
import com.gallelia.ddy.ui.dialog.model.DailyWelFareDialogModel;
import com.gallelia.ddy.ui.dialog.view.DailyWelfareDialog;
import com.gallelia.ddy.ui.welcome.bean.NewAndDayWelFareConfigInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.bean.request.DailyWelfareRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.DailyWelfareResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.ReceiveDayWelfareResponeInfo;

public class DailyWelFareDialogPresenter implements DailyWelFareDialogContract.IPresenter {
    private DailyWelFareDialogContract.IView mIView;
    private DailyWelFareDialogModel mModel;


    /**
     * Takes the concrete DailyWelfareDialog and stores it as the contract's IView; the model is
     * created here and is stopped in destory.
     */
    public DailyWelFareDialogPresenter(DailyWelfareDialog iView) {
        this.mIView = iView;
        this.mModel = new DailyWelFareDialogModel();
    }

    @Override
    public void getDayWelFareInfo() {
        DailyWelfareRequestInfo requestInfo = new DailyWelfareRequestInfo();
        this.mModel.getDayWelFareInfo(requestInfo, mGetDayWelFareInfoListener);

        // Loading is shown after the request is handed to the model; the listener's hideLoading
        // call clears it.
        mIView.showLoading();
    }

    @Override
    public void receiveDayWelfare() {

        DailyWelfareRequestInfo requestInfo = new DailyWelfareRequestInfo();
        this.mModel.receiveDayWelfare(requestInfo, mReceiveDayWelfareListener);
        mIView.showLoading();
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // Only the model's requests are stopped; mIView stays referenced.
        this.mModel.destory();
    }

    private IUIDataListener mGetDayWelFareInfoListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object data) {
            mIView.hideLoading();
            BaseResultWrapper<DailyWelfareResponeInfo> mResultData = (BaseResultWrapper<DailyWelfareResponeInfo>) data;
            if (mResultData != null) {
                // A toast appears only when code is not 1 and msg has text. A failure with an
                // empty msg, for example code 0 and msg "", falls to the else branch and is read
                // as a success.
                if (mResultData.code != 1 && !TextUtils.isEmpty(mResultData.msg)) {
                    ToastUtils.showLong(mResultData.msg);
                } else {
                    DailyWelfareResponeInfo info = mResultData.data;
                    if (info != null) {
                        if (info.IsAlreadyGet) {
                            //已经领取过
                            mIView.showReceivedView();
                        } else {
                            // Not yet received: the ad image comes from the preset config, and if
                            // that config is null, nothing is shown beyond hiding the loading
                            // state.
                            NewAndDayWelFareConfigInfo mCfgInfo = PresetManger.getInstance().getNewAndDayWelFareConfig();
                            if (mCfgInfo != null) {
                                mIView.showAdView(mCfgInfo.DayWelFareCanGetImg);
                            }
                        }


                    }


                }
            }
        }

        @Override
        public void uiDataError(Exception e) {
            mIView.hideLoading();
            // A network error only hides the loading state and prints the trace; the user sees no
            // message.
            e.printStackTrace();
        }
    };

    private IUIDataListener mReceiveDayWelfareListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object data) {
            mIView.hideLoading();
            BaseResultWrapper<ReceiveDayWelfareResponeInfo> mResultData = (BaseResultWrapper<ReceiveDayWelfareResponeInfo>) data;
            // A null wrapper leaves the dialog unchanged after loading is hidden.
            if (mResultData != null) {
                // A failed claim shows the no-device view instead of the message text.
                if (mResultData.code != 1) {
                    mIView.showNoDeviceView();
                } else {
                    //领取成功
                    mIView.showGetDeviceSuccessView();
                }
            }
        }

        @Override
        public void uiDataError(Exception e) {
            mIView.hideLoading();
            e.printStackTrace();
        }
    };


}
