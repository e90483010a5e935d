/*
 * A carousel view for ad banners that takes its ad list and dot count from a presenter through the
 * contract callbacks. The presenter is created in initData and immediately asked to load data, so
 * initView must run first: the callbacks use the pager and dot layout that initView looks up.
 * refreshDataUI builds the adapter once and later only notifies it. addSelectPointUI rebuilds the
 * dots, and the page listener keeps the highlighted dot and currentItem in step with the pager.
 * Scroll state and touches start, pause or clear the presenter's automatic looping.
 */
package com.gallelia.ddy.ui.my.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.bean.SdkAdInfo;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.ui.my.adapter.MyViewAdPageBannerViewAdapter;
import com.gallelia.ddy.ui.my.contract.MyViewAdPageBannerViewContract;
import com.gallelia.ddy.ui.my.presenter.MyViewAdPageBannerViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的---轮播图
 */
public class MyViewAdPageBannerView extends RelativeLayout implements MyViewAdPageBannerViewContract.IView {
    private Context mContext;

    private MyViewAdPageBannerViewPresenter mPresenter;

    /**
     * 自定义---广告轮播的VIew控件
     */
    private ViewPager mVpg;
    /**
     * 引导点的控件
     */
    private LinearLayout mLlaDotLayout;
    /**
     * 引导点的集合容器
     */
    private List<ImageView> dotViewsList;

    private MyViewAdPageBannerViewAdapter adapter;

    private View mRlaIndicator;
    /**
     * Updated only by onPageSelected and read by the presenter through getCurrentItemIndex; it
     * stays 0 until the first page change.
     */
    private int currentItem = 0;

    /**
     * Filled on the first refreshDataUI only, from the ad manager's entry for position 3001.
     */
    private SdkAdInfo sdkAdInfo;

    public MyViewAdPageBannerView(Context context) {
        super(context);
    }

    /**
     * The layout must be inflated before initData, because the presenter's initData may call back
     * into the view methods at once.
     */
    public MyViewAdPageBannerView(Context context, AttributeSet attrs) { // 用在应用布局文件中
        super(context, attrs);
        this.mContext = context;
        initView();
        initData();
    }

    public MyViewAdPageBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        CLog.i(MyViewAdPageBannerView.class.getSimpleName(), "initData");
        dotViewsList = new ArrayList<ImageView>();
        this.mPresenter = new MyViewAdPageBannerViewPresenter(this);
        this.mPresenter.initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        CLog.i(MyViewAdPageBannerView.class.getSimpleName(), "initView");
        LayoutInflater.from(mContext).inflate(R.layout.my_view_ad_page_banner_view, this);
        mVpg = (ViewPager) findViewById(R.id.my_view_ad_page_banner_view_vpg);
        this.mRlaIndicator = findViewById(R.id.my_view_ad_page_banner_view_rla_indicator);
        mLlaDotLayout = (LinearLayout) findViewById(R.id.my_view_ad_page_banner_view_lla_dot_layout);
    }

    @Override
    public void refreshDataUI(List<AdBaseInfo> mAdInfoList) {
        // On the first call this builds the adapter around the caller's list; later calls only
        // notify, so the adapter is expected to hold that same list.
        if (adapter == null) {
            sdkAdInfo = ADManager.getInstance().getSdkAdInfoByPosition(3001);
            if (sdkAdInfo != null) {
                // 在列表中穿插SDK广告占位项
                for (int i = 0; i < sdkAdInfo.ShowNum; i++) {
                    AdBaseInfo adBaseInfo = new AdBaseInfo();
                    // ID -2 marks these entries as SDK placeholders rather than real ads.
                    adBaseInfo.ID = -2;
                    // This inserts into the list passed in, so the caller's list grows as well.
                    if (mAdInfoList.size() >= i * 2) {
                        mAdInfoList.add(i * 2, adBaseInfo);
                    } else {
                        mAdInfoList.add(adBaseInfo);
                    }
                }
            }
            adapter = new MyViewAdPageBannerViewAdapter(mAdInfoList, mContext, new MyViewAdPageBannerViewAdapter.OnRemoveListener() {
                @Override
                public void onRemove(int pos) {
                    // The adapter reports a removed page by position, and the matching dot is
                    // dropped from the layout and the list so the dot indexes stay aligned with
                    // the pages.
                    mLlaDotLayout.removeViewAt(pos);
                    dotViewsList.remove(pos);
                }
            });
            mVpg.setFocusable(true);
            mVpg.setAdapter(adapter);
            mVpg.setOnPageChangeListener(new MyPageChangeListener());
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void addSelectPointUI(int listSize, int selectNum) {
        // 清空引导点集合
        dotViewsList.clear();
        mLlaDotLayout.removeAllViews();

        for (int i = 0; i < listSize; i++) {
            ImageView dotView = new ImageView(mContext);
            if (i == selectNum) {
                dotView.setImageResource(R.drawable.btn_ad_person_slider_item_on);
            } else {
                dotView.setImageResource(R.drawable.btn_ad_person_slider_item);
            }

            // Each dot is a 6dp square with a 4dp left gap, converted to pixels.
            int dotwidth = ConvertUtils.dp2px(6);
            int margin = ConvertUtils.dp2px(4);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(dotwidth, dotwidth);
            mParams.leftMargin = margin;

            mLlaDotLayout.addView(dotView, mParams);
            dotViewsList.add(dotView);
        }
        // With zero or one page, a dot strip means nothing, so both the dots and their indicator
        // container are hidden.
        if (this.dotViewsList.size() <= 1) {
            mLlaDotLayout.setVisibility(View.GONE);
            this.mRlaIndicator.setVisibility(View.GONE);
        } else {
            mLlaDotLayout.setVisibility(View.VISIBLE);
            this.mRlaIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCurrentItemIndex() {
        return currentItem;
    }

    @Override
    public void setViewPagerForIndex(int currentItemIndex) {
        mVpg.setCurrentItem(currentItemIndex);
    }

    @Override
    public void setAdNameForIndex(AdBaseInfo adResultInfoItem) {

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

            // State 0 is idle and resumes looping; state 1 is dragging and pauses it. Other
            // states, such as settling, change nothing.
            switch (state) {
                case 0:// 空闲状态
                    mPresenter.startLoopPlayAdImg();
                    break;
                case 1:// 正在拖动状态

                    mPresenter.pauseLoopPlayAdImg();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            currentItem = pos;
            // Any error while recolouring the dots is swallowed, so a page change never throws
            // from the listener.
            try {
                for (int i = 0; i < dotViewsList.size(); i++) {
                    if (i == pos) {// 当前选择页所在的页
                        dotViewsList.get(i).setImageResource(R.drawable.btn_ad_person_slider_item_on);
                    } else {
                        dotViewsList.get(i).setImageResource(R.drawable.btn_ad_person_slider_item);
                    }
                }
            } catch (Throwable e) {
            }

        }
    }

    /**
     * 整个Touch控制
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The presenter exists only after initData, so this check keeps touches on a view built
        // without it from failing. Each touch asks the presenter to drop its pending handler
        // callbacks before normal handling.
        if (mPresenter != null) {
            mPresenter.removeCallbackForHandler();
        }
        return super.onTouchEvent(event);
    }

    public ViewPager getViewPager() {
        return mVpg;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every action falls through to the superclass unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
