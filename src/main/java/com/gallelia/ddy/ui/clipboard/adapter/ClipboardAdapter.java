/*
 * Binds each ClipboardBean to its row by handing it to the row view. The root view of
 * item_clipboard must be a ClipboardLayout, because convert casts it to that type.
 */
package com.gallelia.ddy.ui.clipboard.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.db.ClipboardBean;
import com.gallelia.ddy.ui.clipboard.widght.ClipboardLayout;

public class ClipboardAdapter extends BaseQuickAdapter<ClipboardBean, BaseViewHolder> {
    public ClipboardAdapter() {
        super(R.layout.item_clipboard, null);
    }
    @Override
    protected void convert(BaseViewHolder helper, ClipboardBean item) {
        ClipboardLayout itemView = (ClipboardLayout) helper.itemView;
        itemView.setClipboardBean(item);
    }
}
