/*
 * Loads the game discovery home data for a view with one POST request that carries the logged-in
 * user's UCID. start tells the view loading has begun and then calls getData. The HTTP helper is
 * built once on first use and reused, and a fresh listener is attached before each send. A
 * response with code 1 passes its data to the view. Any other response, an exception in the
 * callback, or a network error reports failure, showing the server message first when there is
 * one. destory disposes the helper only if one was created.
 */
package com.gallelia.ddy.ui.manage.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.bean.response.GameDiscoveryResponseInfo;
import com.gallelia.ddy.ui.manage.contract.GameDiscoveryContract;

public class GameDiscoveryPresenter implements GameDiscoveryContract.IPresenter {
    private GameDiscoveryContract.IView iView;
    private ActivityHttpHelper<BaseResultWrapper<GameDiscoveryResponseInfo>> gameDiscoveryHelper;
    /**
     * Changed only through setLoadCompleted; nothing in this presenter sets it itself.
     */
    private boolean isLoadCompleted;

    public GameDiscoveryPresenter(GameDiscoveryContract.IView iView) {
        this.iView = iView;
    }

    @Override
    public void start() {
        iView.onLoadStart();
        getData();
    }

    @Override
    public void destory() {
        if (gameDiscoveryHelper != null) {
            gameDiscoveryHelper.dispose();
        }
    }

    @Override
    public void getData() {
        try {
            if (gameDiscoveryHelper == null) {
                // The anonymous TypeToken subclass keeps the full generic type, so the helper can
                // parse the response as BaseResultWrapper<GameDiscoveryResponseInfo>.
                TypeToken<BaseResultWrapper<GameDiscoveryResponseInfo>> type = new TypeToken<BaseResultWrapper<GameDiscoveryResponseInfo>>() {
                };
                gameDiscoveryHelper = new ActivityHttpHelper<BaseResultWrapper<GameDiscoveryResponseInfo>>(type);
            }
            BaseRequestValueInfo baseValue = new BaseRequestValueInfo();
            baseValue.UCID = LoginManager.getInstance().getUCID();
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // Attached again on every call, so each request reports to a newly built listener
            // bound to this presenter's view.
            gameDiscoveryHelper.UpdateUIDataListener(getIUiDataListener());
            gameDiscoveryHelper.sendPostRequest(new HttpConstants().GAME_DISCOVERY_HOME
                    , baseHttpRequest.toMapPrames(baseValue), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoadCompleted(boolean loadCompleted) {
        isLoadCompleted = loadCompleted;
    }

    @Override
    public boolean isLoadCompleted() {
        return isLoadCompleted;
    }

    private IUIDataListener getIUiDataListener() {
        return new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object obj) {
                try {
                    BaseResultWrapper<GameDiscoveryResponseInfo> discoveryrResponseInfo = (BaseResultWrapper<GameDiscoveryResponseInfo>) obj;
                    // Code 1 is the only result treated as success; a null wrapper falls into the
                    // failure branch.
                    if (discoveryrResponseInfo != null && discoveryrResponseInfo.code == 1) {
                        iView.loadData(discoveryrResponseInfo.data);
                    } else {
                        //错误数据提示
                        if (discoveryrResponseInfo != null && !TextUtils.isEmpty(discoveryrResponseInfo.msg)) {
                            ToastUtils.showLong(discoveryrResponseInfo.msg);
                        }
                        iView.onLoadFailed();
                    }
                } catch (Exception e) {
                    // A failed cast or an exception thrown by the view also ends here and is
                    // reported as a load failure.
                    e.printStackTrace();
                    iView.onLoadFailed();
                }
            }

            @Override
            public void uiDataError(Exception error) {
                CLog.d("GameDiscoveryPresenter", "获取消息异常！");
                iView.onLoadFailed();
            }
        };
    }
}
