/*
 * Shows one home-page game group as a single vlayout cell, with a title, a "more" link and a
 * nested list of games. The holder picks a vertical or horizontal list from the group's display
 * mode and builds a new inner adapter on each bind. It also wires taps on the link and on each
 * game to the list and detail screens by ID.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.game.activity.GameDetailActivity;
import com.gallelia.ddy.ui.game.activity.GameListActivity;
import com.gallelia.ddy.ui.game.bean.GameItem;
import com.gallelia.ddy.ui.game.decoration.HorizontalItemDecoration;
import com.gallelia.ddy.ui.game.view.GameRecommendItemView;
import com.gallelia.ddy.ui.manage.bean.response.GameDiscoveryResponseInfo;

import java.util.List;

/**
 * 推荐游戏item
 */

public class GameRecommendAdapter extends DelegateAdapter.Adapter<GameRecommendAdapter.GameRecommendHolder> {
    /**
     * One group per adapter instance; it is given at construction and bound unchanged.
     */
    private GameDiscoveryResponseInfo.HomeGroupInfosBean data;

    public GameRecommendAdapter(GameDiscoveryResponseInfo.HomeGroupInfosBean data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 keeps these cells apart from the banner's type 0.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public GameRecommendAdapter.GameRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new GameRecommendHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_recommend_zone, parent, false));
    }

    @Override
    public void onBindViewHolder(GameRecommendAdapter.GameRecommendHolder holder, int position) {
        // All binding happens in the holder; the adapter only supplies the group.
        holder.bindData(data);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class GameRecommendHolder extends RecyclerView.ViewHolder {

        private Context context;
        private LinearLayout layoutContent;
        private RelativeLayout layoutTitle;
        private TextView tvTitle;
        private View viewMore;
        /**
         * One decoration instance per holder, so the same object can be added and removed across
         * rebinds.
         */
        private HorizontalItemDecoration horizontalItemDecoration = new HorizontalItemDecoration(10);
        private RecyclerView recyclerItem;
        private BaseQuickAdapter<GameItem, BaseViewHolder> baseQuickAdapter;

        public GameRecommendHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            layoutContent = itemView.findViewById(R.id.layout_content);
            layoutTitle = itemView.findViewById(R.id.layout_title);
            tvTitle = itemView.findViewById(R.id.tv_title);
            viewMore = itemView.findViewById(R.id.layoutMore);
            recyclerItem = itemView.findViewById(R.id.recycler_item);
        }

        public void bindData(final GameDiscoveryResponseInfo.HomeGroupInfosBean data) {
            // Expects getHomeGroups to be non-null; the more link and display mode below read it
            // as well.
            tvTitle.setText(data.getHomeGroups().getGroupName());

            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the game list for this group by its ID; the listener is replaced on
                    // each bind to capture the current data.
                    GameListActivity.start(context, data.getHomeGroups().getID());
                }
            });

            // With no games, the list is hidden while the title and more link still show.
            if (data.getHomeGameinfos() == null || data.getHomeGameinfos().isEmpty()) {
                recyclerItem.setVisibility(View.GONE);
            } else {
                recyclerItem.setVisibility(View.VISIBLE);
                // Display mode 0 gives a vertical list on white; any other value gives a
                // horizontal list on a transparent background.
                if (data.getHomeGroups().getDisplayMode() == 0) {
                    // Removes the horizontal spacing that an earlier horizontal bind may have
                    // added to this recycled holder.
                    if (recyclerItem.getItemDecorationCount() > 0) {
                        recyclerItem.removeItemDecoration(horizontalItemDecoration);
                    }
                    baseQuickAdapter = new VerticalRecommendAdapter(data.getHomeGameinfos());
                    recyclerItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    recyclerItem.setAdapter(baseQuickAdapter);
                    layoutContent.setBackgroundColor(Color.WHITE);
                } else {
                    // The count check keeps repeated binds from stacking the same decoration
                    // twice.
                    if (recyclerItem.getItemDecorationCount() == 0) {
                        recyclerItem.addItemDecoration(horizontalItemDecoration);
                    }
                    baseQuickAdapter = new HorizontalRecommendAdapter(data.getHomeGameinfos());
                    recyclerItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    recyclerItem.setAdapter(baseQuickAdapter);
                    layoutContent.setBackgroundColor(Color.TRANSPARENT);
                }

                baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position indexes the same list given to the inner adapter, so it
                        // maps to the tapped game.
                        GameDetailActivity.start(context, data.getHomeGameinfos().get(position).getID());
                    }
                });

            }

        }
    }

    private static class VerticalRecommendAdapter extends BaseQuickAdapter<GameItem, BaseViewHolder> {

        public VerticalRecommendAdapter(@Nullable List<GameItem> data) {
            super(R.layout.item_game_recommend_vertical, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameItem item) {
            // The item layout's root must be a GameRecommendItemView, or this cast throws
            // ClassCastException.
            GameRecommendItemView gameRecommendItemView = (GameRecommendItemView) helper.itemView;
            gameRecommendItemView.loadData(item);
        }
    }

    private static class HorizontalRecommendAdapter extends BaseQuickAdapter<GameItem, BaseViewHolder> {

        public HorizontalRecommendAdapter(@Nullable List<GameItem> data) {
            super(R.layout.item_game_recommend_horizontal, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameItem item) {
            // setGone shows the tag view only when the tag text is non-empty and sets it to GONE
            // otherwise.
            helper.setText(R.id.tv_title, item.getGameName())
                    .setText(R.id.tv_tag,item.getGameTag())
                    .setGone(R.id.tv_tag,!TextUtils.isEmpty(item.getGameTag()));
            // mContext is the context held by BaseQuickAdapter.
            GlideManager.glide(mContext, (ImageView) helper.getView(R.id.iv_game), item.getCoverImgUrl(), R.drawable.bg_message_default_img);
        }
    }

}
