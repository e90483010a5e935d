/*
 * Shows ad cards in a ViewPager, mixing server-supplied ads with Pangle express banner slots.
 * Before any data arrives the list holds one placeholder page, so the pager is never empty.
 * setData refills that same list, inserts SDK slots at odd positions and notifies the adapter,
 * which reads the shared list directly. Since getItemPosition returns POSITION_NONE, every change
 * rebuilds all pages, and taps on ordinary cards report their position through Callback.
 */
package com.gallelia.ddy.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.ScreenUtils;
import com.zalrezo.ddy.base.utils.NiceUtil;
import com.zalrezo.ddyun.R;
import com.zalrezo.pangle.PangleSdk;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.bean.SdkAdInfo;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.tools.glide.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告卡片
 */

public class CardAdvertView extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = "CardAdvertView";

    /**
     * Sentinel IDs that mark the placeholder page and the SDK banner slots; other IDs are treated
     * as ordinary ads.
     */
    private static final int NULL_ID = -1;
    private static final int SDK_AD_ID = -2;
    /**
     * The adapter holds this same instance, so it is only mutated in place and never reassigned.
     */
    private List<AdBaseInfo> mList = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private ViewPager mVp;
    private Callback mCallback;
    private Context mContext;

    public CardAdvertView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CardAdvertView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CardAdvertView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setData(List<AdBaseInfo> list) {
        // Clearing also drops the placeholder added in initView.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }

        // 加广告位
        SdkAdInfo sdkAdInfo = ADManager.getInstance().getSdkAdInfoByPosition(2003);
        if (sdkAdInfo != null) {
            for (int i = 0; i < sdkAdInfo.ShowNum; i++) {
                AdBaseInfo adBaseInfo = new AdBaseInfo();
                adBaseInfo.ID = SDK_AD_ID;
                // SDK slots go after every real ad: with A, B, C and ShowNum 2, i=0 inserts at 1
                // giving A,S,B,C, then i=1 inserts at 3 giving A,S,B,S,C. With no ads, both slots
                // are appended as S,S.
                if (mList.size() >= i * 2 + 1) {
                    mList.add(i * 2 + 1, adBaseInfo);
                } else {
                    mList.add(adBaseInfo);
                }
            }
        }

        // Needed because the adapter's list was changed in place.
        adapter.notifyDataSetChanged();
    }

    public void setListener(Callback listener) {
        mCallback = listener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_card_advert, this);
        mVp = findViewById(R.id.card_advert_vp);
        initListener();

        // A 5 dp gap between pages; up to six pages on each side stay built, so nearby banners are
        // not torn down on every swipe.
        mVp.setPageMargin(NiceUtil.dp2px(mContext, 5));
        mVp.setOffscreenPageLimit(6);

        // A placeholder page shown until setData supplies real ads.
        AdBaseInfo adBaseInfo = new AdBaseInfo();
        adBaseInfo.ID = NULL_ID;
        mList.add(adBaseInfo);
        adapter = new ViewPagerAdapter(mList);
        mVp.setAdapter(adapter);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * The same list as the outer view's mList, not a copy.
         */
        private List<AdBaseInfo> mList;

        public ViewPagerAdapter(List<AdBaseInfo> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's view also serves as its key, since instantiateItem returns the view
            // itself.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages start with 30 dp side margins, and the SDK container is hidden until needed.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_advert, null);
            container.addView(view);
            LinearLayout content = view.findViewById(R.id.contentContainer);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
            lp.leftMargin = ConvertUtils.dp2px(30);
            lp.rightMargin = ConvertUtils.dp2px(30);

            LinearLayout adContainer = view.findViewById(R.id.sdkAdContainer);
            adContainer.setVisibility(View.GONE);

            ImageView iv = view.findViewById(R.id.advert_iv);
            iv.setVisibility(View.VISIBLE);

            // The placeholder shows only the image and hides the advert_tv text block.
            if (mList.get(position).ID == NULL_ID) {
                ((LinearLayout) view.findViewById(R.id.advert_tv)).setVisibility(View.GONE);
            } else if (mList.get(position).ID == SDK_AD_ID) {
                // SDK slots take the full width with no side margins.
                lp.leftMargin = 0;
                lp.rightMargin = 0;

                adContainer.setVisibility(View.VISIBLE);
                // Banner width in dp is the screen width minus 40, at least 300: a 360 dp screen
                // gives 320, and a 320 dp screen gives 280, raised to 300. Height is 80.
                int width = (ConvertUtils.px2dp(ScreenUtils.getScreenWidth())) - 40;
                PangleSdk.getInstance().loadExpressBannerAd(adContainer, "YOUR_PANGLE_BANNER_CODE_ID", Math.max(width, 300), 80, new PangleSdk.OnSdkAdListener() {
                    @Override
                    public void onSuccess() {

                        // AD Success
                        iv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRemove() {

                        // Removes the slot at the position captured when this page was built, then
                        // rebuilds every page.
                        mList.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {
                        // On failure the image view stays visible in the banner's place.
                        iv.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener must have been set through setListener before a card is
                        // tapped, since mCallback is not null-checked.
                        mCallback.event(position);
                    }
                });
                TextView tv = view.findViewById(R.id.advert_title_tv);
                TextView info = view.findViewById(R.id.advert_info_tv);
                GlideManager.glide(mContext, iv, mList.get(position).Img);
                tv.setText(mList.get(position).Title);
                info.setText(mList.get(position).AdDesc);
            }

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            // A TTNativeExpressAd stored as the container's tag is destroyed, with any error
            // ignored, before the container is emptied and the page detached.
            ViewGroup viewGroup = view.findViewById(R.id.sdkAdContainer);
            if (viewGroup != null) {
                if (viewGroup.getTag() instanceof TTNativeExpressAd) {
                    try {

                        ((TTNativeExpressAd) viewGroup.getTag()).destroy();
                    } catch (Throwable ignored) {
                    }
                }

                viewGroup.removeAllViews();
            }

            container.removeView(view);
        }

        @Override
        public float getPageWidth(int position) {
            // Each page fills the whole pager width.
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page after
            // notifyDataSetChanged, since inserting or removing slots shifts positions.
            return POSITION_NONE;
        }
    }

    public interface Callback {
        void event(int position);
    }
}
