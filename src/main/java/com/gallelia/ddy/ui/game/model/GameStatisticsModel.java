/*
 * Reports game actions, such as a finished download or an install tap, to the server. A single
 * instance is shared through a lazy holder. statistics fills a GameStatisticsRequestInfo, points
 * the shared HTTP helper at a fresh listener, and posts the request. The listener only logs
 * failures, and callers get no result back.
 */
package com.gallelia.ddy.ui.game.model;

import android.text.TextUtils;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.game.bean.GameStatisticsRequestInfo;
import com.gallelia.ddy.ui.manage.bean.response.GameDiscoveryResponseInfo;

public class GameStatisticsModel {
    /**
     * Created on the first statistics call and reused afterwards, so every report goes through one
     * helper.
     */
    private ActivityHttpHelper<BaseResultWrapper> gameStatisticsHelper;

    /**
     * The holder class is initialised by the JVM on the first call, which creates the single
     * instance lazily and only once.
     */
    public static GameStatisticsModel getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Fire-and-forget: any exception while building or sending the request is printed and
     * swallowed, so callers never see a failure.
     */
    public void statistics(String gameName, int actionType) {
        try {
            if (gameStatisticsHelper == null) {
                TypeToken<BaseResultWrapper> typeToken = new TypeToken<BaseResultWrapper>() {
                };
                gameStatisticsHelper = new ActivityHttpHelper<>(typeToken);
            }
            GameStatisticsRequestInfo requestInfo = new GameStatisticsRequestInfo();
            requestInfo.GameName = gameName;
            requestInfo.ActionType = actionType;

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // The listener is replaced before each send. The response handling therefore belongs
            // to the most recent listener set on the shared helper.
            gameStatisticsHelper.UpdateUIDataListener(getIUiDataListener());
            // The endpoint is read from a new HttpConstants instance each call. The timeout comes
            // from MyValues.
            gameStatisticsHelper.sendPostRequest(new HttpConstants().GAME_STATISTICS_ACTION, baseHttpRequest
                    .toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IUIDataListener getIUiDataListener() {
        return new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object result) {
                try {
                    // The result is cast to the raw wrapper. Code 1 counts as success and needs no
                    // action; any other code with a non-empty message is logged as an error.
                    BaseResultWrapper<GameDiscoveryResponseInfo> resultWrapper = (BaseResultWrapper) result;
                    if (resultWrapper != null && resultWrapper.code == 1) {
                    } else {
                        if (resultWrapper != null && !TextUtils.isEmpty(resultWrapper.msg)) {
                            CLog.e("GameStatisticsModel", resultWrapper.msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                // Network errors are only logged at debug level; no retry is made.
                CLog.d("GameStatisticsModel", "获取消息异常！");
            }
        };
    }

    /**
     * Holder idiom: INSTANCE is built when LazyHolder is first loaded, which happens inside
     * getInstance.
     */
    private static final class LazyHolder {
        private static final GameStatisticsModel INSTANCE = new GameStatisticsModel();
    }
}
