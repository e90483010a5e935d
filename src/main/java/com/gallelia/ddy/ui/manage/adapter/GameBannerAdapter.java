/*
 * Shows one horizontal image carousel as a single cell of a vlayout DelegateAdapter. The banner
 * list is stored through setData and pushed into the holder's SimpleImageAdapter when the cell
 * binds. The holder then turns on auto-scroll only when there are two or more images.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.manage.bean.response.GameDiscoveryResponseInfo;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;

import java.util.List;

/**
 * Banner显示View
 */

public class GameBannerAdapter extends DelegateAdapter.Adapter<GameBannerAdapter.GameBannerHolder> {

    private List<GameDiscoveryResponseInfo.HomeImgInfosBean> data;

    @Override
    public int getItemViewType(int position) {
        // A fixed view type 0, distinct from the 1 that GameRecommendAdapter returns.
        return 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper places this adapter's one item on its own.
        return new SingleLayoutHelper();
    }

    @Override
    public GameBannerAdapter.GameBannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameBannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_game_dispatch, parent, false));
    }

    @Override
    public void onBindViewHolder(GameBannerAdapter.GameBannerHolder holder, int position) {
        if (!CollectionUtils.isEmpty(data)) {
            // Null or empty data leaves the pager as it was last bound.
            holder.bindData(data);
        }
    }

    public void setData(List<GameDiscoveryResponseInfo.HomeImgInfosBean> data) {
        // Only stores the list, with no notify, so the banner picks it up at the next bind.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class GameBannerHolder extends RecyclerView.ViewHolder {

        private UltraViewPager vpGame;

        public GameBannerHolder(View itemView) {
            super(itemView);
            vpGame = itemView.findViewById(R.id.vp_game);
            vpGame.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

            // bindData unwraps this nesting with two casts, so SimpleImageAdapter must stay
            // wrapped in UltraViewPagerAdapter.
            PagerAdapter adapter =new UltraViewPagerAdapter(new SimpleImageAdapter(itemView.getContext()));
            vpGame.setAdapter(adapter);

            vpGame.setInfiniteLoop(true);
            // A 10dp gap between pages, converted to pixels.
            vpGame.getViewPager().setPageMargin(ConvertUtils.dp2px(10));
            vpGame.setOffscreenPageLimit(2);
        }

        public void bindData(List<GameDiscoveryResponseInfo.HomeImgInfosBean> data) {
            UltraViewPagerAdapter ultraViewPagerAdapter = (UltraViewPagerAdapter) vpGame.getAdapter();
            SimpleImageAdapter simpleImageAdapter = (SimpleImageAdapter) ultraViewPagerAdapter.getAdapter();
            simpleImageAdapter.setData(data);

            // With zero or one image there is nothing to rotate, so auto-scroll is off. Two or
            // more images switch pages every 3000 ms.
            if (data == null || data.isEmpty() || data.size() == 1) {
                vpGame.disableAutoScroll();
            } else {
                vpGame.setAutoScroll(3000);
            }
            // Makes the pager reload its pages from the updated adapter data.
            vpGame.refresh();
            vpGame.setInfiniteLoop(true);
        }
    }

}
