/*
 * Feeds a grid with one square image per path in the list. The size comes from the screen width,
 * and each image is loaded through GlideManager with a default person image as the placeholder.
 * Views are reused whenever the grid hands back an ImageView, so size and scale type are set only
 * when a new view is created.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrezo.ddy.base.util.ScreenUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;

import java.util.List;

/**
 * 更换头像的图片网格：每格一张本地图片缩略图（三列，正方形）
 */
public class UserPicChangeItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mPics;

    public UserPicChangeItemAdapter(Context context, List<String> pics) {
        this.mContext = context;
        this.mPics = pics;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid; the other methods read the list directly.
        return mPics == null ? 0 : mPics.size();
    }

    @Override
    public Object getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only a view that is already an ImageView is reused, and it keeps the size and crop it
        // was given when it was created.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            // Example: a width of 1080 gives 360-pixel cells. Integer division drops the
            // remainder, so 1081 also gives 360.
            int size = ScreenUtils.getScreenWidth() / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        GlideManager.glide(mContext, imageView, mPics.get(position), R.drawable.ic_person_default);
        return imageView;
    }
}
