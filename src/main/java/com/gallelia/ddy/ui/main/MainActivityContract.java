/*
 * Defines the view-presenter pair for the main screen. MainActivity implements IView and holds an
 * IPrestenter, which takes tab changes and coupon, shortcut and update-guide requests and answers
 * through the IView methods.
 */
package com.gallelia.ddy.ui.main;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gallelia.ddy.bean.UpdateInfo;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.guide.bean.UpdateGuideResponse;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;

public interface MainActivityContract {

    /**
     * The tag constants name the fragment for each tab; YSJ_FRAGMENT_INDEX 0 matches the first tab
     * MainActivity adds.
     */
    interface IPrestenter extends IBasePresenter {
        String EXTEND_FRAGMENT_TAG="EXTEND_FRAGMENT_TAG";
        String MY_FRAGMENT_TAG="MY_FRAGMENT_TAG";
        String MANAGE_FRAGMENT_TAG="MANAGE_FRAGMENT_TAG";
        String YSJ_FRAGMENT_TAG="YSJ_FRAGMENT_TAG";

        int YSJ_FRAGMENT_INDEX=0;
        void destory();
        void onTabSelected(int position);
        void onTabUnselected(int position);
        BasicFragment getFragment(int index);
        /**
         * Receives the hot-dot view to show or hide it.
         */
        void isShowRedDot(View view);
        void fromShortCut(String shortCutParam);
        /**
         * Takes a delay value for a later coupon fetch.
         */
        void getCouponInfoDelay(long time);
        void getCouponActivity(String couponKey);
        void getUpdateGuide();
    }

    interface IView extends IBaseView<IPrestenter> {
        Context getCurrentContext();
        FragmentActivity getCurrentActivity();
        void showToast(String msg);
        void showVersionUpdateDialog(UpdateInfo updateInfo);
        void showCouponDialog(NoReadCouponResponeInfo responeInfo);
        void toUpdateGuide(UpdateGuideResponse updateGuideResponse);
    }
}
