/*
 * Binds each game into a row whose body is filled by GameRecommendItemView, with a letter header
 * shown only on games flagged as the first of their letter.
 */
package com.gallelia.ddy.ui.game.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.game.bean.GameItem;
import com.gallelia.ddy.ui.game.view.GameRecommendItemView;

public class GameListAdapter extends BaseQuickAdapter<GameItem, BaseViewHolder> {

    public GameListAdapter() {
        super(R.layout.item_game_recommend_with_first_char, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameItem item) {
        // Rows are recycled, so both branches are needed; setGone with false makes the header
        // GONE, so rows that are not first take no space for it.
        if (item.isFirstItem()) {
            helper.setVisible(R.id.layout_letter, true)
                    .setText(R.id.tv_letter, item.getGameFirstChar());
        } else {
            helper.setGone(R.id.layout_letter, false);
        }

        GameRecommendItemView gameRecommendItemView = helper.getView(R.id.game_recommend_item_view);

        gameRecommendItemView.loadData(item);
    }
}
