/*
 * Supplies the pages of an image carousel: one cropped ImageView per item, loaded from its image
 * URL, that opens the game's detail page on tap. setData replaces the held list. Because
 * getItemPosition always answers POSITION_NONE, the pager then rebuilds every page instead of
 * keeping stale images.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.game.activity.GameDetailActivity;
import com.gallelia.ddy.ui.manage.bean.response.GameDiscoveryResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏发现页的轮播图，点击进入对应游戏详情
 */
public class SimpleImageAdapter extends PagerAdapter {

    private final Context context;
    /**
     * A copy of the last list passed to setData.
     */
    private final List<GameDiscoveryResponseInfo.HomeImgInfosBean> data = new ArrayList<>();

    public SimpleImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GameDiscoveryResponseInfo.HomeImgInfosBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GameDiscoveryResponseInfo.HomeImgInfosBean bean = data.get(position);
        // A new view is built for every page; none are reused.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideManager.glide(context, imageView, bean.getImgUrl(), R.drawable.bg_message_default_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without a game id do nothing on tap.
                if (!TextUtils.isEmpty(bean.getGameID())) {
                    GameDetailActivity.start(context, bean.getGameID());
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem, which is also its key.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
