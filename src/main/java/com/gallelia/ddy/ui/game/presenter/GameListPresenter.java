/*
 * Searches the game list by name and group and passes the results to a list view. setSearchContent
 * and setGroupId store filters that the next getData call sends; start() simply calls getData.
 * Each getData shows the loading state, then requestSearch builds the request from the current
 * filters and posts it through a helper created on first use and reused afterwards. Only a
 * response with code 1 reaches loadData; everything else ends in onLoadFailed. destory() disposes
 * the helper.
 */
package com.gallelia.ddy.ui.game.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.game.bean.GameSearchRequestInfo;
import com.gallelia.ddy.ui.game.bean.GameSearchResponse;
import com.gallelia.ddy.ui.game.contract.GameListContract;

public class GameListPresenter implements GameListContract.IPresenter {

    private GameListContract.IView iView;
    private ActivityHttpHelper<BaseResultWrapper<GameSearchResponse>> gameSearchHelper;
    /**
     * Empty means no group filter; setGroupId stores "0" as empty.
     */
    private String groupId = "";
    /**
     * Sent as the game name filter; empty by default.
     */
    private String searchContent = "";

    public GameListPresenter(GameListContract.IView view) {
        this.iView = view;
    }

    @Override
    public void start() {
        getData();
    }

    @Override
    public void destory() {
        if (gameSearchHelper != null) {
            gameSearchHelper.dispose();
        }
    }

    @Override
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public void setGroupId(String groupId) {
        // TextUtils.equals is null-safe: "0" becomes "", "12" is kept as "12", and null is stored
        // as null.
        if (TextUtils.equals(groupId, "0")) {
            this.groupId = "";
        } else {
            this.groupId = groupId;
        }
    }

    @Override
    public void getData() {
        // The loading state is shown on every getData call, so each reload shows it, not only
        // start().
        iView.onLoadStart();
        requestSearch(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object result) {
                try {
                    BaseResultWrapper<GameSearchResponse> baseResultWrapper = (BaseResultWrapper<GameSearchResponse>) result;
                    // Fails on a null wrapper or any code other than 1; the server message is
                    // toasted only when present and non-empty.
                    if (baseResultWrapper == null || baseResultWrapper.code != 1) {
                        if (baseResultWrapper != null && !TextUtils.isEmpty(baseResultWrapper.msg)) {
                            ToastUtils.showLong(baseResultWrapper.msg);
                        }
                        iView.onLoadFailed();
                    } else {
                        // On success only loadData is called; no separate success callback is
                        // sent.
                        iView.loadData(baseResultWrapper.data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    iView.onLoadFailed();
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                CLog.d("GameListPresenter", "获取消息异常！");
                // Transport or parsing errors are only logged before the view is told of failure.
                iView.onLoadFailed();
            }
        });
    }

    /**
     * Reads the filters at call time, so a filter changed after a request is sent affects only the
     * next request.
     */
    private void requestSearch(IUIDataListener loadMoreDataListener) {
        try {
            if (gameSearchHelper == null) {
                // The anonymous TypeToken subclass keeps the generic response type at runtime,
                // which Gson needs to parse it.
                TypeToken<BaseResultWrapper<GameSearchResponse>> authInfoToken = new TypeToken<BaseResultWrapper<GameSearchResponse>>() {
                };
                gameSearchHelper = new ActivityHttpHelper<BaseResultWrapper<GameSearchResponse>>(authInfoToken);
            }
            GameSearchRequestInfo requestInfo = new GameSearchRequestInfo();
            requestInfo.GameName = searchContent;
            // The group id is sent in the GameID field of the search request.
            requestInfo.GameID = groupId;
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // The listener is attached before the request is sent.
            gameSearchHelper.UpdateUIDataListener(loadMoreDataListener);
            HttpConstants httpConstants = new HttpConstants();
            gameSearchHelper.sendPostRequest(httpConstants.GAME_DISCOVERY_SEARCH, baseHttpRequest.<GameSearchRequestInfo>toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception ex) {
            // Exceptions while building or sending are only printed; the shown code makes no
            // listener callback here.
            ex.printStackTrace();
        }
    }

}
