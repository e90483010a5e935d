/*
 * Declares both sides of a view–presenter pair for one screen. The view exposes its player layout,
 * root layout, context, activity and launching intent, and can close itself with a reason code or
 * show a long-time dialog. The presenter is driven through start and destory, receives key codes
 * and the exit mode, and serves the SDK bean, quality definition and order info that the view
 * reads.
 */
package com.gallelia.ddy.yun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;
import com.gallelia.ddy.ui.ysj.contract.QualityDefinition;

/**
 * 云手机可视化（投屏）界面
 */
public interface HuaWeiLiveActivityConstract {

    interface IView {
        LinearLayout getMediaPlayerLayout();

        RelativeLayout getRootView();

        Context getCurrentContext();

        Activity getCurrentActivity();

        Intent getCurrentIntent();

        void setPresenter(IPresenter presenter);

        /**
         * 关闭界面，closePos 记录关闭的原因
         */
        void close(int closePos);

        void showLongTimeDialog(INetWorkCallBack iNetWorkCallBack);

        void setIsInstallShortcut(boolean installShortcut);
    }

    interface IPresenter {
        void start();

        void destory();

        void setRootView(RelativeLayout rootView);

        void logCloseMsg(String msg);

        void doKeyEvent(int keyCode);

        void setManualExit(boolean isManualExit);

        MWYSdkBean getSdkBean();

        QualityDefinition getQualityDefinition();

        OrderInfoRespone getOrderInfo();
    }
}
