/*
 * Presenter behind the cloud phone view with the new-user welfare prompt: it claims the welfare,
 * starts an order, times the welfare hint and looks up the batch-operation extend service. Replies
 * come through IUIDataListener callbacks that update the view, refresh LoginManager or
 * OrderManager state, and dismiss the shared CommSmallLoadingDialog on their failure paths.
 * countDownTimer is shared between startCountDown, cancelCountDownAndHideWelfareToast and destory,
 * which cancels it and hides the hint. The welfare success path itself opens the loading dialog
 * before reloading the order list.
 */
package com.gallelia.ddy.ui.ysj.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.extend.presenter.ExtendViewPresenter;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.ysj.bean.request.NewUserWelfareRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.NewUserWelfareResponeInfo;
import com.gallelia.ddy.ui.ysj.contract.YSJIndextviewContract;
import com.gallelia.ddy.ui.ysj.model.YSJIndextViewModel;

import java.util.List;

/**
 * 云手机两图viewpresener，实现逻辑
 */

public class YSJIndextViewPresenter implements YSJIndextviewContract.IPresenter {
    //维护一个UI接口回调
    private YSJIndextviewContract.IView mIview;
    //维护一个模型
    private YSJIndextViewModel mModel;
    /**
     * Holds the timer from the most recent startCountDown call; it stays null until the first
     * call, which is why the cancel method checks for null.
     */
    private CountDownTimer countDownTimer;
    // 响应回调监听
    private IUIDataListener mDataListener_NewUserWelfare;

    public YSJIndextViewPresenter(YSJIndextviewContract.IView ivew) {
        mIview = ivew;
        initdata();
    }

    private void initdata() {
        // A welfare claim with code 1 shows msg if present, tells the view, refreshes user info
        // and may reload the order list. Any other reply, including null, tells the view it failed
        // and dismisses the loading dialog.
        mDataListener_NewUserWelfare = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<NewUserWelfareResponeInfo> resultWrapper = ((BaseResultWrapper<NewUserWelfareResponeInfo>) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    CLog.d(YSJIndextViewPresenter.class.getSimpleName(), "获取新人福利成功！");
                    if (!TextUtils.isEmpty(resultWrapper.msg)) {
                        ToastUtils.showLong(resultWrapper.msg);
                    }
                    mIview.getWelfareSuccess();
                    NewUserWelfareResponeInfo newUserWelfareResponeInfo = resultWrapper.data;
                    // 更新用户信息
                    LoginActivityModel model = new LoginActivityModel(mIview.getMyContext());
                    model.requestUserInfoToSer(LoginManager.getInstance().getUCID());
                    // The list is reloaded only when GroupId is 0 or -1. FreashType is set to 1
                    // and the loading dialog shown first, so its dismissal is left to whoever
                    // handles the list reply.
                    if (OrderManager.getInstance().GroupId == 0 ||
                            OrderManager.getInstance().GroupId == -1) {
                        //刷新订单列表
                        OrderManager.getInstance().FreashType = 1;
                        CommSmallLoadingDialog.showDialog(mIview.getMyContext(), mIview.getMyContext().getString(R.string.request_ing));
                        OrderManager.getInstance().getGroupOrderListRequest();
                    }
                } else {
                    if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                        ToastUtils.showLong(resultWrapper.msg);
                    }
                    mIview.getWelfareFailed();
                    CommSmallLoadingDialog.dismissDialog();
                }
            }

            @Override
            public void uiDataError(Exception e) {
                CLog.d(YSJIndextViewPresenter.class.getSimpleName(), "获取新人福利异常！");
                mIview.getWelfareFailed();
                CommSmallLoadingDialog.dismissDialog();
            }
        };

        mModel = new YSJIndextViewModel();
    }

    /**
     * 获取新人福利接口
     */
    @Override
    public void loadGetNewUserWelfare() {

        NewUserWelfareRequestInfo requestnfo = new NewUserWelfareRequestInfo();
        // Reads UCID from LoginManager.getInfo(), so a logged-in user's info must be present
        // before calling.
        requestnfo.UCID = LoginManager.getInstance().getInfo().UCID;
        mModel.loadGetNewUserWelfareToSer(mDataListener_NewUserWelfare, requestnfo);
    }


    /**
     * Initialised as a field, so it exists before the constructor body runs. A successful start
     * only logs and leaves the loading dialog open; the failure paths close it.
     */
    private IUIDataListener mStartListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object o) {
            BaseResultWrapper<DdyOrderStatusAlterRespone> resultWrapper = ((BaseResultWrapper<DdyOrderStatusAlterRespone>) o);

            if (resultWrapper != null && resultWrapper.code == 1) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "启动成功！");
            } else {
                CommSmallLoadingDialog.dismissDialog();
                if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                    ToastUtils.showLong(resultWrapper.msg);
                }
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CommSmallLoadingDialog.dismissDialog();
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "启动失败！");
        }
    };

    @Override
    public void setStart(int Orderid) {
        //发送开始请求
        mModel.sendStartRequest(mStartListener, Orderid);
    }

    @Override
    public void startCountDown() {
        //开启计时，5秒后关闭福利View
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mIview.hideWelfareToast();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void cancelCountDownAndHideWelfareToast() {
        // Cancelling before hiding stops a pending onFinish from hiding the view a second time
        // later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 隐藏福利View
        mIview.hideWelfareToast();
    }

    @Override
    public void requestExtendService(final UserInfo mUserinfo) {
        // Takes the first entry whose ServiceCode is "PLCZ". A null or empty list, or no match,
        // shows get_buy_url_error instead of the dialog.
        mModel.requestExtendService(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<List<ExtendInfo>> resultWrapper = ((BaseResultWrapper<List<ExtendInfo>>) o);

                if (resultWrapper != null && resultWrapper.code == 1) {
                    LogUtils.iTag(ExtendViewPresenter.class.getSimpleName(), "扩展列表接口请求成功！");
                    if (!CollectionUtils.isEmpty(resultWrapper.data)) {

                        ExtendInfo hitExtendInfo = null;
                        // 查找批量操作类型的扩展服务
                        for (ExtendInfo extendInfo : resultWrapper.data) {
                            if (TextUtils.equals(extendInfo.ServiceCode, "PLCZ")) {
                                hitExtendInfo = extendInfo;
                                break;
                            }
                        }
                        // 显示套餐选择对话框
                        if (hitExtendInfo != null) {
                            // A positive SeveicePayType is copied into the user info and saved to
                            // shared preferences under share_name_file/user_Info. For example, 2
                            // sets PlczService to 2 and persists it, while 0 leaves the user info
                            // untouched but still shows the dialog.
                            if (hitExtendInfo.SeveicePayType > 0) {
                                mUserinfo.PlczService = hitExtendInfo.SeveicePayType;
                                SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "user_Info", mUserinfo);
                            }
                            mIview.showBatchDialog(hitExtendInfo);
                        } else {
                            ToastUtils.showShort(R.string.get_buy_url_error);
                        }
                    } else {
                        ToastUtils.showShort(R.string.get_buy_url_error);
                    }
                } else {
                    LogUtils.eTag(ExtendViewPresenter.class.getSimpleName(), "扩展列表接口请求失败！");
                    if (resultWrapper != null&&!TextUtils.isEmpty(resultWrapper.msg)) {
                        ToastUtils.showLong(resultWrapper.msg);
                    }
                }
                // Reached on every path through a delivered reply, so the loading dialog always
                // closes once a reply arrives.
                CommSmallLoadingDialog.dismissDialog();
            }

            @Override
            public void uiDataError(Exception e) {

                CommSmallLoadingDialog.dismissDialog();
                ToastUtils.showShort(R.string.get_buy_url_error);

            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // Stops the model's work, then cancels the timer and hides the welfare view.
        mModel.destory();
        cancelCountDownAndHideWelfareToast();
    }
}
