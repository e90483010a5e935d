/*
 * Binds discovery-page entrance tiles, each a title and an image, and handles a tile tap. A tap
 * first needs a network connection, then a logged-in user, and sends anyone not logged in to the
 * login page. Only then is the tapped item passed to the ad click handler.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.utils.AdOnclick;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;

import java.util.List;

/**
 * 发现页入口格子：图片加标题，点击按广告跳转处理
 */
public class DiscoverPageEntranceAdapter extends BaseQuickAdapter<AdBaseInfo, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {

    public DiscoverPageEntranceAdapter(List<AdBaseInfo> data) {
        // Rows use the entrance item layout, filled in by convert.
        super(R.layout.item_discover_entrance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdBaseInfo item) {
        helper.setText(R.id.tv_entrance_title, item.Title);
        GlideManager.glide(mContext, (ImageView) helper.getView(R.id.iv_entrance_img), item.Img);
    }

    /**
     * Runs only where this adapter is set as the item click listener; it does not register itself.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(mContext.getString(R.string.no_net));
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            LoginActivity.toLoginActivity(mContext);
            return;
        }
        new AdOnclick().adonClick(mContext, getItem(position), 0);
    }
}
