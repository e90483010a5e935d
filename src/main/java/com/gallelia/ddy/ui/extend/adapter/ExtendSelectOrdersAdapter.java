/*
 * Binds each ExtendOrderInfo to an item_extend_select_order row in the list for choosing cloud
 * devices to extend or recharge. The device name, its colour and its icon all come from the
 * DeviceTypeInfo that PresetManger returns for the item's CardType. The time column shows either
 * the expiry time or the status, depending on the fromCode given at construction.
 */
package com.gallelia.ddy.ui.extend.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.extend.bean.response.ExtendOrderInfo;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import java.util.List;

/**
 * 云机延期&续费的选择云机
 *
 */
public class ExtendSelectOrdersAdapter extends BaseQuickAdapter<ExtendOrderInfo, BaseViewHolder> {

    /**
     * Only a fromCode equal to this value shows ExprieTime; any other value shows Status instead.
     */
    private final int FROM_RECHARGE = 1;//充值的

    private final int fromCode;

    public ExtendSelectOrdersAdapter(int fromCode, @Nullable List<ExtendOrderInfo> data) {
        super(R.layout.item_extend_select_order, data);
        this.fromCode = fromCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtendOrderInfo item) {
        DeviceTypeInfo deviceTypeInfo = PresetManger.getInstance().getDeviceTypeInfo(item.CardType);
        // The label joins prefix, numeric id and suffix, so prefix "A", id 12 and suffix "B" give
        // "A12B". Color.parseColor throws IllegalArgumentException if NameColor is not a colour
        // string it accepts.
        helper.setText(R.id.select_add_devices_item_text, item.OrderIdPrefix + item.OrderId + item.OrderIdSuffix)
                .setText(R.id.select_add_devices_item_name_text, deviceTypeInfo.CardName)
                .setTextColor(R.id.select_add_devices_item_name_text, Color.parseColor(deviceTypeInfo.NameColor))
                .setChecked(R.id.item_check, item.IsSelected);
        if (fromCode == FROM_RECHARGE) {
            helper.setText(R.id.select_add_devices_item_time, item.ExprieTime);
        } else {
            helper.setText(R.id.select_add_devices_item_time, item.Status);
        }

        GlideManager.glide(mContext, ((ImageView) helper.getView(R.id.select_add_devices_item_img)),
                deviceTypeInfo.SubIcon);
    }
}
