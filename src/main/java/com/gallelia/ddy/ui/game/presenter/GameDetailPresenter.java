/*
 * Loads the details of one game from the server and reports the result to a view. start() puts the
 * view into its loading state, then getData builds a request carrying the id stored by setGameId
 * and posts it through an HTTP helper that is created on first use and reused afterwards. The
 * callback built in start() counts a response as success only when its code is 1; every other
 * outcome ends in onLoadFailed. destory() disposes the helper once requests are no longer wanted.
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
import com.gallelia.ddy.ui.game.bean.GameDetailRequestInfo;
import com.gallelia.ddy.ui.game.bean.GameDetailResponse;
import com.gallelia.ddy.ui.game.contract.GameDetailContract;

public class GameDetailPresenter implements GameDetailContract.IPresenter {

    /**
     * Receives the load-state callbacks and the parsed detail data.
     */
    private GameDetailContract.IView iView;
    /**
     * Null until the first getData call, then kept so later calls reuse the same helper.
     */
    private ActivityHttpHelper<BaseResultWrapper<GameDetailResponse>> gameDetailHelper;
    /**
     * Null until setGameId is called, so set it before start() for the request to carry an id.
     */
    private String gameId;

    public GameDetailPresenter(GameDetailContract.IView view) {
        this.iView = view;
    }

    @Override
    public void start() {
        // Called before the request is sent, so the view sees onLoadStart before any success or
        // failure callback.
        iView.onLoadStart();
        getData(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object result) {
                try {
                    // Unchecked cast; a result of another type throws ClassCastException, which
                    // the catch below reports as a failure.
                    BaseResultWrapper<GameDetailResponse> baseResultWrapper = (BaseResultWrapper<GameDetailResponse>) result;
                    // A null wrapper or any code other than 1 fails. The server message is toasted
                    // only when the wrapper exists and msg is non-empty; for example, code 0 with
                    // a message toasts it and then fails, while a null result fails silently.
                    if (baseResultWrapper == null || baseResultWrapper.code != 1) {
                        if (baseResultWrapper != null && !TextUtils.isEmpty(baseResultWrapper.msg)) {
                            ToastUtils.showLong(baseResultWrapper.msg);
                        }
                        iView.onLoadFailed();
                    } else {
                        // The view is told of success before it receives the data.
                        iView.onLoadSuccess();
                        iView.loadData(baseResultWrapper.data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    iView.onLoadFailed();
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                CLog.d("GameDetailPresenter", "获取消息异常！");
                // Transport or parsing errors are only logged before the view is told of failure.
                iView.onLoadFailed();
            }
        });
    }

    @Override
    public void destory() {
        // The null check covers destory() being called before any request was made.
        if (gameDetailHelper != null) {
            gameDetailHelper.dispose();
        }
    }

    @Override
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public void getData(IUIDataListener loadMoreDataListener) {
        try {
            if (gameDetailHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, which
                // Gson needs to parse the nested data field.
                TypeToken<BaseResultWrapper<GameDetailResponse>> authInfoToken = new TypeToken<BaseResultWrapper<GameDetailResponse>>() {
                };
                gameDetailHelper = new ActivityHttpHelper<BaseResultWrapper<GameDetailResponse>>(authInfoToken);
            }
            GameDetailRequestInfo requestInfo = new GameDetailRequestInfo();
            requestInfo.GameID = gameId;
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // The listener is attached before the request is sent.
            gameDetailHelper.UpdateUIDataListener(loadMoreDataListener);
            HttpConstants httpConstants = new HttpConstants();
            // The request bean is turned into a parameter map and posted to the detail endpoint
            // with the configured post timeout.
            gameDetailHelper.sendPostRequest(httpConstants.GAME_DISCOVERY_DETAIL, baseHttpRequest.<GameDetailRequestInfo>toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception ex) {
            // Exceptions while building or sending are only printed; the shown code makes no
            // listener callback here.
            ex.printStackTrace();
        }
    }

}
