/*
 * Submits a user feedback entry. load reads the content and type from the view, and the model
 * sends them. The shared listener then reports success or failure back to the view, and only a
 * reply with code 1 counts as submitted.
 */
package com.gallelia.ddy.ui.my.presenter;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.my.contract.FeedBackActivityContract;
import com.gallelia.ddy.ui.my.model.FeedBackActivityModel;

/**
 * 反馈意见P层
 **/

public class FeedBackActivityPresenter implements FeedBackActivityContract.IPresenter {

    private FeedBackActivityContract.IView mIView;
    private FeedBackActivityModel mModel;

    public FeedBackActivityPresenter(FeedBackActivityContract.IView IView) {
        this.mIView = IView;
        mModel = new FeedBackActivityModel();
    }

    /**
     * 请求数据
     **/
    @Override
    public void load() {
        // Content and type are read when this is called, so the view must have them filled in
        // before load runs.
        mModel.loadToSer(iuiDataListener, mIView.getFeedBackContent(), mIView.getFeedBackType());
    }

    /**
     * 请求回调
     **/

    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
            if (null != resultWrapper && resultWrapper.code == 1) {
                CLog.d(FeedBackActivityPresenter.class.getSimpleName(), "用户反馈提交成功！");
                mIView.sumbitSuccess(resultWrapper.msg);
            } else {
                // A null reply gives an empty failure message, while a reply with a code other
                // than 1 passes the server's message through.
                mIView.sumbitFailed(null == resultWrapper ? "" : resultWrapper.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(FeedBackActivityPresenter.class.getSimpleName(), "用户反馈提交异常！");
            // Transport errors reach the view as a fixed failure text rather than the exception.
            mIView.sumbitFailed("反馈提交失败！");
        }
    };

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        mModel.destory();
    }
}
