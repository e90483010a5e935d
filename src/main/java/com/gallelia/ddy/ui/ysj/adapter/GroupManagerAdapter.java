/*
 * A BaseQuickAdapter binder for group rows. It sets the GroupName text and registers the edit and
 * delete buttons as child click targets, so the owner handles them through the adapter's
 * child-click listener.
 */
package com.gallelia.ddy.ui.ysj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import java.util.List;

/**
 * 分组管理列表：组名、重命名、删除
 */
public class GroupManagerAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {

    public GroupManagerAdapter(List<GroupInfo> data) {
        super(R.layout.item_group_manager, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        // The row itself gets no click handler here; only the two buttons report clicks.
        helper.setText(R.id.itemGroupName, item.GroupName)
                .addOnClickListener(R.id.itemBtnEdit)
                .addOnClickListener(R.id.itemBtnDelete);
    }
}
