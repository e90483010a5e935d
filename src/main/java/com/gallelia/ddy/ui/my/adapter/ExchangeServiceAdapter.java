/*
 * Single-choice list of extended-service orders. selectedIndex holds the checked data position,
 * and convert compares each row against it. Taps move the selection and redraw only the old and
 * new rows. setNewData resets the choice to the first item, and getSelectedItem returns the chosen
 * order for the caller.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.my.bean.response.ServicesOrderListRespone;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import java.util.List;

public class ExchangeServiceAdapter extends BaseQuickAdapter<ServicesOrderListRespone.ExtendServiceOrdersBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Index into the data list, not the adapter position, so header rows are not counted; 0
     * selects the first order.
     */
    public int selectedIndex;

    public ExchangeServiceAdapter() {
        super(R.layout.item_exchange_service);
        this.setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicesOrderListRespone.ExtendServiceOrdersBean item) {
        // Subtracts the headers so that, with one header, layout position 1 matches selectedIndex
        // 0.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == selectedIndex) {
            helper.setChecked(R.id.item_check, true);
        } else {
            helper.setChecked(R.id.item_check, false);
        }

        // Card name, name colour and icon come from the preset entry for the order's CardType, not
        // from the order itself.
        DeviceTypeInfo deviceTypeInfo = PresetManger.getInstance().getDeviceTypeInfo(item.CardType);
        helper.setText(R.id.select_add_devices_item_text, item.OrderIdPrefix + item.OrderId + item.OrderIdSuffix)
                .setText(R.id.select_add_devices_item_time, item.ExpireTime)
                .setText(R.id.select_add_devices_item_name_text, deviceTypeInfo.CardName)
                .setTextColor(R.id.select_add_devices_item_name_text, Color.parseColor(deviceTypeInfo.NameColor));
        GlideManager.glide(mContext, (ImageView) helper.getView(R.id.select_add_devices_item_img), deviceTypeInfo.SubIcon);
    }

    @Override
    public void setNewData(@Nullable List<ServicesOrderListRespone.ExtendServiceOrdersBean> data) {
        // Each new list starts with its first order checked, so an old index never points into a
        // different list.
        selectedIndex = 0;
        super.setNewData(data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Re-tapping the checked row does nothing. Otherwise both rows are redrawn, e.g. going
        // from 0 to 2 refreshes rows 0 and 2 only.
        if (position != selectedIndex) {
            int orgIndex = selectedIndex;
            selectedIndex = position;
            notifyItemChanged(orgIndex);
            notifyItemChanged(selectedIndex);
        }
    }

    public ServicesOrderListRespone.ExtendServiceOrdersBean getSelectedItem() {
        // Returns null for a null or empty list, so callers must check before using the result.
        if (mData == null || mData.isEmpty()) return null;
        return mData.get(selectedIndex);
    }
}
