/*
 * Loads the notice-message list page by page into the view's recycler list. load fetches the next
 * page and refreshLoad fetches page 1, both through the private load(int), which builds a request
 * for the logged-in UCID. The shared listener stores the last-page flag and the server's last read
 * time. It then replaces or appends list data by page number, and rolls the page counter back when
 * a later page fails.
 */
package com.gallelia.ddy.ui.my.presenter;

import android.text.TextUtils;

import com.base.widget.help.LoadViewResultHelper;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.contract.NoticeMsgViewContract;
import com.gallelia.ddy.ui.my.model.NoticeMsgModel;
import com.gallelia.ddy.ui.widget.recyclerview.DefaultCusPAARecyclerView;
import com.gallelia.ddy.ui.ysj.bean.request.MessageRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.MessageDetailInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.MessageResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.PageDInfo;

import java.util.List;

/**
 * 通知消息P层
 */

public class NoticeMsgViewPresenter implements NoticeMsgViewContract.IPresenter {

    private NoticeMsgViewContract.IView mIView;
    private NoticeMsgModel mModel;

    /**
     * Holds the current page, the page size and the last-page flag; the callback updates it.
     */
    private PageDInfo mPageInfo;

    public NoticeMsgViewPresenter(NoticeMsgViewContract.IView IView) {
        this.mIView = IView;
        mModel = new NoticeMsgModel();

        mPageInfo = new PageDInfo();
    }

    @Override
    public void load() {
        // Once the last page is reached, further loads stop, but only while the list still holds
        // items; an empty list falls through and starts again.
        if (mPageInfo.IsLastPage == 1) {
            if (!Utils.isCollectionEmpty(mIView.getList().getAdapter().getData())) {
                return;
            }
        }
        // Example: after page 2 this asks for page 3, but if the adapter is empty it restarts at
        // page 1.
        int currentPage = mPageInfo.CurrentPage + 1;
        if (Utils.isCollectionEmpty(mIView.getList().getAdapter().getData())) {
            currentPage = 1;
        }
        // The counter moves before the reply arrives, and the callback reads it to choose between
        // replacing and appending.
        mPageInfo.CurrentPage = currentPage;
        load(currentPage);

    }

    @Override
    public void refreshLoad() {
        load(1);
        mPageInfo.CurrentPage = 1;
    }

    /**
     * 加载
     *
     * @param currentPage
     */
    private void load(int currentPage) {
        MessageRequestInfo reqeustInfo = new MessageRequestInfo();
        reqeustInfo.UCID = LoginManager.getInstance().getUCID();
        reqeustInfo.CurrentPage = currentPage;
        reqeustInfo.PageSize = mPageInfo.PageSize;
        mModel.loadToSer(iuiDataListener, reqeustInfo);
    }

    /**
     * 请求回调
     **/
    private IUIDataListener iuiDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            mIView.getList().getRefreshLayout().setRefreshing(false);
            List<MessageDetailInfo> resultInfos = null;
            DefaultCusPAARecyclerView cusRecyclerView = mIView.getList();
            try {
                BaseResultWrapper<MessageResponeInfo> resultWrapper = (BaseResultWrapper<MessageResponeInfo>) object;
                if (null != resultWrapper && resultWrapper.code == 1) {

                    CLog.d(NoticeMsgViewPresenter.class.getSimpleName(), "获取消息成功！");
                    if (resultWrapper.data.IsLastPage) {
                        mPageInfo.IsLastPage = 1;
                    } else {
                        mPageInfo.IsLastPage = 0;
                    }

                    long LastReadTime = resultWrapper.data.LastReadTime;
                    // Stores the server's last read time in shared preferences under the
                    // notice-message key.
                    MySharepreferenceUtil.putSharePreLong(mIView.getMyContext(), "share_name_file", "notice_message_read_last_time", LastReadTime);


                    resultInfos = resultWrapper.data.DataList;
                    // Page 1 replaces the adapter contents; later pages are appended to them.
                    if (mPageInfo.CurrentPage == 1) {
                        cusRecyclerView.getAdapter().notifyDataSetChanged(resultInfos);
                    } else {
                        cusRecyclerView.getAdapter().addBatchDataNotifyDataSetChanged(resultInfos);
                    }
                } else if (null != resultWrapper) {
                    // Steps the page back, for example from 3 to 2, so the next load asks for the
                    // failed page again; page 1 stays at 1.
                    if (mPageInfo.CurrentPage > 1) {
                        mPageInfo.CurrentPage--;
                    }
                    if (!TextUtils.isEmpty(resultWrapper.msg)) {
                        ToastUtils.showLong(resultWrapper.msg);
                    }

                    mIView.failed(resultWrapper.msg);
                }
                // Runs after both success and non-1 replies; after a non-1 reply resultInfos is
                // still null. The last-page flag is passed as 1 or 0.
                LoadViewResultHelper.loadIsEmpty(resultInfos, mPageInfo.IsLastPage == 1 ? 1 : 0, cusRecyclerView.getRecyclerViewAdapter(), cusRecyclerView.getIILoadViewState(), cusRecyclerView);
            } catch (Exception e) {
                e.printStackTrace();
                mIView.failed("");
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(NoticeMsgViewPresenter.class.getSimpleName(), "获取消息异常！");
            // Same rollback as the non-1 reply, so a transport error on page 3 leaves the counter
            // at 2.
            if (mPageInfo.CurrentPage > 1) {
                mPageInfo.CurrentPage--;
            }
            mIView.failed("");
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
