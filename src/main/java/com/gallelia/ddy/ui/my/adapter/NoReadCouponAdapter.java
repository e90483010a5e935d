/*
 * Binds unread coupons into the popup list. Each row shows the batch name and the expiry text, and
 * the usable-time window, minimum-spend line and limit text only when they have content. The
 * amount is shown as a discount or as a value depending on CardType.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;

public class NoReadCouponAdapter extends BaseQuickAdapter<NoReadCouponResponeInfo.DatasBean, BaseViewHolder> {


    public NoReadCouponAdapter() {
        super(R.layout.item_coupon_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoReadCouponResponeInfo.DatasBean item) {
        TextView tvTitle = helper.getView(R.id.pop_coupon_item_info_title);
        TextView tvUseTime = helper.getView(R.id.pop_coupon_item_use_time);
        TextView tvUsePrice = helper.getView(R.id.pop_coupon_item_use_price);
        TextView tvLongText = helper.getView(R.id.pop_coupon_item_use_long_text);
        TextView tvUsefulTime = helper.getView(R.id.pop_coupon_item_useful_time);
        TextView tvPriceNum = helper.getView(R.id.pop_coupon_price_num);


        tvTitle.setText(item.BatchName);
        // The window needs both ends, but only the start string is checked; an empty start hides
        // the line.
        if (TextUtils.isEmpty(item.UsableBTStr)) {
            tvUseTime.setVisibility(View.GONE);
        } else {
            tvUseTime.setText(String.format(tvUseTime.getResources().getString(R.string.format_use_time), item.UsableBTStr, item.UsableETStr));
            tvUseTime.setVisibility(View.VISIBLE);
        }

        // A minimum of 0 or less means no spend condition, so the line is hidden; e.g. 50 fills
        // the format with "50".
        if (item.TriggerAmount > 0) {
            tvUsePrice.setText(String.format(tvUseTime.getResources().getString(R.string.format_use_price), String.valueOf(item.TriggerAmount)));
            tvUsePrice.setVisibility(View.VISIBLE);
        } else {
            tvUsePrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.LimtDesc)) {
            tvLongText.setText(item.LimtDesc);
            tvLongText.setVisibility(View.VISIBLE);
        } else {
            tvLongText.setVisibility(View.GONE);
        }

        // Always shown, with no emptiness check, unlike the optional lines above.
        tvUsefulTime.setText(String.format(tvUseTime.getResources().getString(R.string.format_useful_time), item.UsableETFullStr));

        // 类型2为折扣券
        if (item.CardType == 2) {
            // Both branches format the same Discount field, so its meaning depends on CardType: 2
            // uses the percent format, and every other value uses the price format.
            tvPriceNum.setText(String.format(tvUseTime.getResources().getString(R.string.format_percent_off), String.valueOf(item.Discount)));
        } else {
            tvPriceNum.setText(String.format(tvUseTime.getResources().getString(R.string.format_price_num), String.valueOf(item.Discount)));
        }
    }
}
