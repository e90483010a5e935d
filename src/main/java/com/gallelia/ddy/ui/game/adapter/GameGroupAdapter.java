/*
 * A single-choice row of group tags drawn as checked text views. The selection is held both in
 * checkPosition and in each bean's checked flag. setNewData checks the bean whose ID equals
 * groupId, or index 0 if none matches, and reports that index only once, for the first non-empty
 * list. Tapping a different tag moves the check and passes the new bean to ItemClickExtension.
 */
package com.gallelia.ddy.ui.game.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.game.bean.GameSearchResponse;

import java.util.List;

public class GameGroupAdapter extends BaseQuickAdapter<GameSearchResponse.SearchGroupInfosBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * -1 means no tag has been checked yet, so a tap has no previous tag to uncheck.
     */
    private int checkPosition = -1;

    private String groupId;

    /**
     * Stays true until the first non-empty list arrives, so onInitChecked fires only once per
     * adapter.
     */
    private boolean isInitCheck = true;

    private ItemClickExtension itemClickExtension;

    private OnInitCheckedListener onInitCheckedListener;

    public GameGroupAdapter(String groupId, ItemClickExtension itemClickExtension, OnInitCheckedListener initCheckedListener) {
        super(R.layout.view_game_group_tag, null);
        this.groupId = groupId;
        this.itemClickExtension = itemClickExtension;
        onInitCheckedListener = initCheckedListener;
        setOnItemClickListener(this);
    }

    @Override
    public void setNewData(@Nullable List<GameSearchResponse.SearchGroupInfosBean> data) {
        super.setNewData(data);
        if (!Utils.isCollectionEmpty(data)) {
            GameSearchResponse.SearchGroupInfosBean searchGroupInfosBean;
            boolean find = false;
            for (int i = 0; i < data.size(); i++) {
                searchGroupInfosBean = data.get(i);
                if (searchGroupInfosBean.getID().equals(groupId)) {
                    find = true;
                    searchGroupInfosBean.setChecked(true);
                    checkPosition = i;
                    break;
                }
            }
            if (!find) {
                data.get(0).setChecked(true);
                checkPosition = 0;
            }
            if (isInitCheck) {
                isInitCheck = false;
                onInitCheckedListener.onInitChecked(checkPosition);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GameSearchResponse.SearchGroupInfosBean item) {
        AppCompatCheckedTextView checkTextView = (AppCompatCheckedTextView) helper.itemView;
        checkTextView.setText(item.getGroupName());
        checkTextView.setChecked(item.isChecked());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the tag that is already checked does nothing; otherwise the old tag is
        // unchecked, the whole row is redrawn, and the callback runs before checkPosition moves.
        if (checkPosition != position) {
            GameGroupAdapter groupGameAdapter = (GameGroupAdapter) adapter;
            groupGameAdapter.getItem(position).setChecked(true);
            if (checkPosition != -1) {
                groupGameAdapter.getItem(checkPosition).setChecked(false);
            }
            groupGameAdapter.notifyDataSetChanged();
            itemClickExtension.onClick(groupGameAdapter.getItem(position));
            checkPosition = position;
        }
    }

    /**
     * Only affects which tag the next setNewData checks; the current checked flags are not
     * changed.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public interface OnInitCheckedListener {
        void onInitChecked(int initCheckedPosition);
    }

    public static abstract class ItemClickExtension {
        public abstract void onClick(GameSearchResponse.SearchGroupInfosBean searchGroupInfosBean);
    }
}
