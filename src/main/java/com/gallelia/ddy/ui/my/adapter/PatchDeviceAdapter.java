/*
 * Shows the device list for one-tap patching. Each PatchInfo row gets a title built from prefix,
 * order ID and suffix, a card icon and name from PresetManger keyed by MonthCardType, a check box
 * that mirrors isPatchCheck, and one of three status labels. The item's status decides which label
 * is visible, so the label changes whenever the row is bound again after its status changes.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.bean.PatchInfo;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import java.util.List;

/**
 * 一键补丁设备列表适配器
 */
public class PatchDeviceAdapter extends BaseQuickAdapter<PatchInfo, BaseViewHolder> {

    public PatchDeviceAdapter(@Nullable List<PatchInfo> data) {
        super(R.layout.item_patch_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatchInfo item) {
        String title;
        if (StringUtils.isEmpty(item.OrderIdPrefix)) {
            // With no prefix the title starts with V-, so OrderId 88 and suffix X become V-88X.
            title = "V-" + item.OrderId;
        } else {
            title = item.OrderIdPrefix + item.OrderId;
        }
        title += TextUtils.isEmpty(item.OrderIdSuffix) ? "" : item.OrderIdSuffix;

        DeviceTypeInfo deviceTypeInfo = PresetManger.getInstance().getDeviceTypeInfo(item.MonthCardType);
        GlideManager.glide(mContext, (ImageView)helper.getView(R.id.patch_item_iv), deviceTypeInfo.CardIcon);
        helper.setText(R.id.patch_item_tv, title)
                .setText(R.id.patch_item_vip_tv, deviceTypeInfo.CardName);

        helper.setChecked(R.id.patch_item_check, item.isPatchCheck());
        // 0 未知 1 执行中 2 成功 3 失败
        switch (item.getStatus()) {
            case 0:
                helper.setGone(R.id.patch_item_success_tv, false);
                helper.setGone(R.id.patch_item_failed_tv, false);
                helper.setGone(R.id.patch_item_loading_tv, false);
                break;
            case 1:
                helper.setGone(R.id.patch_item_success_tv, false);
                helper.setGone(R.id.patch_item_failed_tv, false);
                helper.setGone(R.id.patch_item_loading_tv, true);
                break;
            case 2:
                helper.setGone(R.id.patch_item_success_tv, true);
                helper.setGone(R.id.patch_item_failed_tv, false);
                helper.setGone(R.id.patch_item_loading_tv, false);
                break;
            case 3:
                helper.setGone(R.id.patch_item_success_tv, false);
                helper.setGone(R.id.patch_item_failed_tv, true);
                helper.setGone(R.id.patch_item_loading_tv, false);
                break;
        }
    }
}
