/*
 * Presenter for the cloud phone list; only refreshLoad does any work, and the other contract
 * methods are empty.
 */
package com.gallelia.ddy.ui.ysj.presenter;

import android.content.Context;

import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.contract.YSJListviewContract;

import de.greenrobot.event.EventBus;

/**
 * 云手机列表presener，实现逻辑
 */

public class YSJListViewParesenter implements YSJListviewContract.IPresenter {


    private Context mContext;

    public YSJListViewParesenter(Context context) {
        mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void load() {

    }

    /**
     * 刷新列表
     */
    @Override
    public void refreshLoad() {
        // A logged-in refresh resets Constants.POSITON to 0 and reloads the group orders. A
        // logged-out refresh posts GetOrderListSuccess(null) so listeners can clear the list, then
        // opens login.
        if (LoginManager.getInstance().isLogin()) {
            Constants.POSITON = 0;
            OrderManager.getInstance().getGroupOrderListRequest();
        } else {
            EventBus.getDefault().post(new MyEvent.GetOrderListSuccess(null));
            LoginActivity.toLoginActivity(mContext);
        }
    }
}
