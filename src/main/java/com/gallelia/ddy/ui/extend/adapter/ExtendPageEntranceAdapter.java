/*
 * BaseQuickAdapter that binds ExtendInfo items to entrance rows. Each row shows the service name,
 * an icon loaded through GlideManager, and a purchase-state label that appears only when hasOrder
 * is true.
 */
package com.gallelia.ddy.ui.extend.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddysdk.order.base.bean.ExtendInfo;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;

/**
 * 扩展服务入口
 */
public class ExtendPageEntranceAdapter extends BaseQuickAdapter<ExtendInfo, BaseViewHolder> {

    /**
     * Fixed at construction. It is true when the list belongs to one cloud phone.
     */
    private final boolean hasOrder;

    public ExtendPageEntranceAdapter(boolean hasOrder) {
        super(R.layout.item_extend_entrance);
        this.hasOrder = hasOrder;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtendInfo item) {
        // SeveicePayType 0：未购买，1：已购买，2：未购买，达到免费条件
        int state = item.SeveicePayType == 1 ? R.string.extend_state_bought
                : item.SeveicePayType == 2 ? R.string.extend_state_free : R.string.extend_state_buy;
        // The state text is chosen first: 1 gives bought, 2 gives free, and any other value, 0
        // included, gives buy. The text is set even when the label is hidden.
        helper.setText(R.id.tv_extend_name, item.ServiceName)
                .setText(R.id.tv_extend_state, state)
                // 针对某台云机时才显示该云机的购买状态
                .setVisible(R.id.tv_extend_state, hasOrder);
        GlideManager.glide(mContext, (ImageView) helper.getView(R.id.iv_extend_icon), item.ServiceIcon);
    }
}
