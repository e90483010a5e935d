/*
 * Draws a bar of three buttons (back, home and recent tasks) over the live stream and forwards
 * each click as an Android key code to the presenter of the hosting HuaWeiLiveActivity. The
 * constructor inflates and measures the bar first, because rotateView uses the lengths that
 * setScreenXY reads from the parent view's current width and height. In landscape the bar is
 * rotated by -90 degrees and placed on the right edge. In portrait it sits along the bottom.
 */
package com.gallelia.ddy.ui.ysj.view.live.huawei;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.ddy.base.util.SizeUtils;
import com.zalrezo.ddy.base.utils.NiceUtil;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.gallelia.ddy.yun.HuaWeiLiveActivityConstract;
import com.gallelia.ddy.yun.HuaWeiLiveActivityPresenter;

public class HWLiveOperaView extends LinearLayout {
    private View parentView;
    private LinearLayout ll_opera_menu;
    private LinearLayout ll_opera_home;
    private LinearLayout ll_opera_back;

    private int mMaxLenth = 0;
    private int mMinLenth = 0;
    private int mContentHeight = 0;

    public HWLiveOperaView(Context context, boolean bIsLand, View parentView) {
        super(context);
        this.parentView = parentView;
        initView();
        rotateView(bIsLand);
        initListener();
    }

    private void initListener() {
        // 返回键、首页键、最近任务键
        ll_opera_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doKeyEvent(v, KeyEvent.KEYCODE_BACK);
            }
        });
        ll_opera_home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doKeyEvent(v, KeyEvent.KEYCODE_HOME);
            }
        });
        ll_opera_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doKeyEvent(v, KeyEvent.KEYCODE_APP_SWITCH);
            }
        });
    }

    /**
     * Walks from the view's context up to its Activity. The key is dropped silently unless that
     * Activity is a HuaWeiLiveActivity whose presenter is the concrete
     * HuaWeiLiveActivityPresenter, so a click made before the presenter exists, or after it is
     * destroyed, does nothing.
     */
    private void doKeyEvent(View v, int key) {
        Activity activity = NiceUtil.scanForActivity(v.getContext());
        if (activity instanceof HuaWeiLiveActivity) {
            HuaWeiLiveActivity game4DActivity = (HuaWeiLiveActivity) activity;
            HuaWeiLiveActivityConstract.IPresenter iPresenter = game4DActivity.getHuaWeiLiveActivityPresenter();
            if (iPresenter instanceof HuaWeiLiveActivityPresenter) {
                HuaWeiLiveActivityPresenter presenter = (HuaWeiLiveActivityPresenter) iPresenter;
                presenter.doKeyEvent(key);
            }
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(com.zalrezo.ddyun.R.layout.view_live_opera_huawei, this, true);
        ll_opera_menu = findViewById(com.zalrezo.ddyun.R.id.ll_opera_menu);
        ll_opera_home = findViewById(com.zalrezo.ddyun.R.id.ll_opera_home);
        ll_opera_back = findViewById(com.zalrezo.ddyun.R.id.ll_opera_back);
        // If the parent has not been laid out yet, its width and height are zero, both lengths
        // stay zero and the bar ends up with width 0.
        setScreenXY();
        LinearLayout.LayoutParams linearLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives rotateView non-null layout params, which it needs because it writes their width
        // and the constructor calls it right after this.
        setLayoutParams(linearLayoutLp);
    }

    public void setScreenXY() {
        mMaxLenth = Math.max(parentView.getWidth(), parentView.getHeight());
        mMinLenth = Math.min(parentView.getWidth(), parentView.getHeight());
        mContentHeight = SizeUtils.dp2px(36);
    }

    public void rotateView(boolean bIsLand) {
        // Integer math with example numbers: a 1080x1920 parent and a 108 px content height.
        // Landscape gives x = 1920 - 594 = 1326 and y = 486. Rotating about the view's centre
        // (1866, 540) then fills x 1812..1920 and y 0..1080. Portrait gives y = 1812, a strip
        // along the bottom.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mMinLenth;
        if (bIsLand) {
            setX(mMaxLenth - (mMinLenth + mContentHeight) / 2);
            setY((mMinLenth - mContentHeight) / 2);
            setRotation(-90f);

        } else {
            setX(0);
            setY(mMaxLenth - mContentHeight);

            setRotation(0f);
        }
    }

}
