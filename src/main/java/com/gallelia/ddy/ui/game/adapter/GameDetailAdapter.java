/*
 * Displays a game's intro images, loading each image URL through GlideManager with rounded corners
 * of radius 7 and a default placeholder drawable.
 */
package com.gallelia.ddy.ui.game.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.game.bean.GameDetailResponse;

public class GameDetailAdapter extends BaseQuickAdapter<GameDetailResponse.GameIntroImgBean, BaseViewHolder> {

    public GameDetailAdapter(int imgShowVertical) {
        // A flag of 0 selects the vertical image layout; any other value selects the horizontal
        // one, and the adapter starts with no data.
        super(imgShowVertical == 0 ? R.layout.item_game_detail_image_vertical : R.layout.item_game_detail_image_horizontal, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, GameDetailResponse.GameIntroImgBean item) {
        GlideManager.glideRound(mContext, (ImageView) helper.getView(R.id.iv_game_img), item.getImgUrl(), R.drawable.bg_message_default_img, 7);
    }
}
