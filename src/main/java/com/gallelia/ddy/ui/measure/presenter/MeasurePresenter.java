/*
 * Thin presenter that creates a MeasureModel for its view and forwards the measure calls to it.
 * For postNetworkCheck it supplies its own listener, which only logs whether the upload's result
 * code was 1, so the view gets nothing back. checkTelNet passes the caller's listener straight
 * through, and destory stops the model's pending request.
 */
package com.gallelia.ddy.ui.measure.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.login.model.LoginActivityModel;
import com.gallelia.ddy.ui.measure.bean.NetworkCheckRequestInfo;
import com.gallelia.ddy.ui.measure.contract.MeasureContract;
import com.gallelia.ddy.ui.measure.model.MeasureModel;

public class MeasurePresenter implements MeasureContract.IPresenter {
    public MeasureModel mModel;
    public MeasureContract.IView mIView;

    public MeasurePresenter(MeasureContract.IView mIView) {
        this.mIView = mIView;
        this.mModel = new MeasureModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void postNetworkCheck(NetworkCheckRequestInfo requestInfo) {
        IUIDataListener iuiDataListener = new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {

                // This unchecked cast matches the BaseResultWrapper<Integer> type the model's
                // helper parses into. Only code 1 counts as success, and null or any other code is
                // logged as failure.
                BaseResultWrapper<Integer> userinfoWrapper = (BaseResultWrapper<Integer>) o;
                // 1成功
                if (userinfoWrapper != null && userinfoWrapper.code == 1) {
                    CLog.d("NetworkCheck", "网络检测上传成功！");
                } else {
                    CLog.d("NetworkCheck", "网络检测上传失败");
                    if (userinfoWrapper != null && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    }
                }
            }

            @Override
            public void uiDataError(Exception e) {
                // Logs under LoginActivityModel's simple name as the tag, not a measure-specific
                // one.
                CLog.d(LoginActivityModel.class.getSimpleName(), "网络检测上传失败！");
            }
        };
        mModel.postNetworkCheck(requestInfo, iuiDataListener);
    }

    @Override
    public void checkTelNet(String ip, MeasureContract.IModel.ImListener listener) {
        // The listener is called back on the model's worker thread, so a UI update from it has to
        // be moved to the main thread.
        mModel.checkTelNet(ip, listener);
    }

    @Override
    public void destory() {
        // Guards against a null mModel, which is possible because the field is public and
        // writable.
        if (mModel != null) {
            mModel.destory();
        }
    }
}
