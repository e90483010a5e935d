/*
 * Lists orders flagged as abnormal. Each row shows a composed order title, a check box that is set
 * when AbnormalRemind is 1, and a card name, color and icon looked up from PresetManger by
 * MonthCardType. The adapter registers itself as its own long-click listener, so a long press on a
 * row copies that order's ID to the clipboard.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import java.util.List;

public class OrderAbnormalAdapter extends BaseQuickAdapter<OrderInfoRespone, BaseViewHolder> implements BaseQuickAdapter.OnItemLongClickListener {

    public OrderAbnormalAdapter(List<OrderInfoRespone> dataList) {
        super(R.layout.item_recycler_view_abnormal, dataList);
        setOnItemLongClickListener(this);
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderInfoRespone info) {
        helper.setText(R.id.itemTitle, getTitle(info))
                .setChecked(R.id.checkBox, info.AbnormalRemind == 1);
        DeviceTypeInfo deviceTypeInfo = PresetManger.getInstance().getDeviceTypeInfo(info.MonthCardType);
        // NameColor must be a string that Color.parseColor accepts, such as a #RRGGBB value, or
        // binding the row throws.
        helper.setText(R.id.itemSubTitle, deviceTypeInfo.CardName)
                .setTextColor(R.id.itemSubTitle, Color.parseColor(deviceTypeInfo.NameColor));
        GlideManager.glide(mContext, (ImageView)helper.getView(R.id.itemImg), deviceTypeInfo.CardIcon);
    }

    /**
     * Only a null prefix falls back to V-, and an empty prefix yields the bare ID; for example, a
     * null prefix, OrderId 1234 and suffix B give V-1234B.
     */
    private String getTitle(OrderInfoRespone info){
        String title;
        if (info.OrderIdPrefix == null){
            title = "V-" + info.OrderId;
        } else {
            title = info.OrderIdPrefix + info.OrderId;
        }
         return title + (TextUtils.isEmpty(info.OrderIdSuffix) ? "" : info.OrderIdSuffix);
    }


    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        OrderInfoRespone orderInfoRespone = (OrderInfoRespone) adapter.getItem(position);

        if (orderInfoRespone != null){
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the numeric OrderId, without the prefix or suffix shown in the title.
            clipboard.setText(String.valueOf(orderInfoRespone.OrderId));
            ToastUtils.showLong("复制成功");
        }

        // Returning true consumes the long press, even when no item is found at that position.
        return true;
    }
}
