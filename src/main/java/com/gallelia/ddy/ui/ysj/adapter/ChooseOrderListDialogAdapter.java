/*
 * Adds nothing to ChooseGroupsPopAdapter; only its type differs.
 */
package com.gallelia.ddy.ui.ysj.adapter;

import android.content.Context;

import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import java.util.List;

/**
 * 云机列表顶部的分组筛选列表（与分组选择列表相同）
 */
public class ChooseOrderListDialogAdapter extends ChooseGroupsPopAdapter {

    public ChooseOrderListDialogAdapter(Context context, List<GroupInfo> groupInfos) {
        super(context, groupInfos);
    }
}
