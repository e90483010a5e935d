/*
 * Shows each feedback QQ group entry as one line of text in item_qq_group.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.my.bean.response.QqGroupResponseInfo;

import java.util.List;

/**
 * 描述：意见反馈中，QQ群列表的适配器
 */

public class QqGroupAdapter extends BaseQuickAdapter<QqGroupResponseInfo, BaseViewHolder> {
    public QqGroupAdapter(@Nullable List<QqGroupResponseInfo> data) {
        super(R.layout.item_qq_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QqGroupResponseInfo item) {
        // A title of Group and contents of 12345 show as Group:12345; string concatenation writes
        // a null part as null.
        helper.setText(R.id.qq_group_id, item.getTitle() + ":" + item.getContents());
    }
}
